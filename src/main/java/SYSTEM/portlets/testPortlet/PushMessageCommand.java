package SYSTEM.portlets.testPortlet;

/**
 * Request command of the test portlet's sendPushMessage: the push keyword and the data.
 */
public class PushMessageCommand {

	private String key;
	private String data;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "PushMessageCommand [key=" + key + ", data=" + data + "]";
	}
}
