/*
 * Drives e-mail, chat, voice and work item processes through the real media state model, built
 * from the conditions, actions and state model XML files on the classpath. setUp edits the bean
 * definitions before any bean exists: each condition factory definition gives way to an alias of
 * the bean named by its beanName property, and each action factory definition is replaced under
 * the same name, so the model's references resolve to recorders writing to the shared log. Some
 * tests send events straight to the ProcessContainer by process id or secondary id; others go
 * through DefaultMediaOperationProxy and DefaultMediaControllerLogic, the path of gateway events
 * and the agent's button clicks. Each test compares the log with the exact expected order and
 * checks that a finished process has left the container.
 */
package com.soltario.sm.engine.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.soltario.jad.cti.CTINotificationManager;
import com.soltario.jad.cti.sm.events.media.chat.AnswerClickedChatEvent;
import com.soltario.jad.cti.sm.events.media.chat.AnsweredChatEvent;
import com.soltario.jad.cti.sm.events.media.chat.CloseClickedChatEvent;
import com.soltario.jad.cti.sm.events.media.chat.ClosedChatEvent;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.cti.sm.media.chat.ChatDataObject;
import com.soltario.jad.cti.sm.media.chat.ChatMessage;
import com.soltario.jad.cti.sm.events.media.chat.IncomingChatEvent;
import com.soltario.jad.cti.sm.events.media.chat.NewMessageChatEvent;
import com.soltario.jad.cti.sm.events.media.chat.SendMessageClickedChatEvent;
import com.soltario.jad.cti.sm.events.media.email.AnswerClickedEmailEvent;
import com.soltario.jad.cti.sm.events.media.email.AnsweredEmailEvent;
import com.soltario.jad.cti.sm.events.media.email.IncomingEmailEvent;
import com.soltario.jad.cti.sm.events.media.email.ReplyClickedEmailEvent;
import com.soltario.jad.cti.sm.events.media.email.SendClickedEmailEvent;
import com.soltario.jad.cti.sm.events.media.email.SentEmailEvent;
import com.soltario.jad.cti.sm.events.media.email.TransferredEmailEvent;
import com.soltario.jad.cti.media.DefaultMediaControllerLogic;
import com.soltario.jad.cti.media.DefaultMediaOperationProxy;
import com.soltario.jad.cti.command.VoiceCommandDispatcher;
import com.soltario.jad.cti.media.web.commands.ClickButtonCommand;
import com.soltario.jad.cti.media.web.commands.ContextSwitchCommand;
import com.soltario.jad.cti.sm.events.media.IncomingFantomCallMediaEvent;
import com.soltario.jad.cti.sm.events.media.voice.RetrievedVoiceEvent;
import com.soltario.jad.cti.sm.events.media.workitem.WimeDone;
import com.soltario.jad.cti.sm.events.media.workitem.WimeRinging;
import com.soltario.jad.cti.sm.events.media.workitem.WimeTalking;
import com.soltario.jad.cti.sm.events.media.workitem.WimeUnanswered;
import com.soltario.jad.cti.sm.media.workitem.WorkItemProcessObject;
import com.soltario.jad.cti.sm.events.media.AbstractMediaEvent;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.sm.framework.action.AbstractAction;
import com.soltario.sm.framework.process.AbstractProcessObject;
import com.soltario.sm.framework.process.ProcessObject;
import com.soltario.sm.framework.state.model.StateModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.TypedStringValue;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;

/**
 * Runs e-mail and chat processes through the ProcessContainer on the shipped media state model, with its real
 * conditions and events; each action of the model is replaced by one that records "state:action:event".
 */
public class MediaStateModelTest {

	/**
	 * Shared by every RecordingAction and by the voice dispatcher stub, so one list shows the
	 * order of actions and voice commands; JUnit's new instance per test starts it empty.
	 */
	private final List<String> log = new ArrayList<String>();
	private StateModel model;
	private ProcessContainer container;

	/**
	 * The smallest process object for direct container tests; destroyedCalls counts calls of
	 * destroyed, and the tests expect exactly one once the process reaches a done state.
	 */
	static class Process extends AbstractProcessObject {
		private static final long serialVersionUID = 1L;
		int destroyedCalls;

		Process(String id) {
			super(id);
		}

		@Override
		public void destroyed() {
			destroyedCalls++;
		}
	}

	/**
	 * Inner, not static, so every instance writes to this test's log.
	 */
	class RecordingAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		private final String name;

		RecordingAction(String name) {
			this.name = name;
		}

		/**
		 * The state is read when the action runs, so an action fired on leaving a state logs that
		 * state and one fired on entry logs the new one, e.g.
		 * "incomingEmailState:dropPhantomCallAction:AnsweredEmailEvent" before
		 * "acceptedEmailState:sendEmailToClientUIAction:AnsweredEmailEvent". The trigger must be
		 * an IMediaEvent, or the cast throws.
		 */
		@Override
		public void execute(ProcessObject processObject, Object triggerEvent) {
			log.add(processObject.getActiveState().getStateName() + ":" + name + ":"
					+ ((IMediaEvent) triggerEvent).getEventName());
		}
	}

	@Before
	public void setUp() {
		DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
		// Only definitions are read here; no bean is created until getBean below, so they can
		// still be rewritten.
		new XmlBeanDefinitionReader(factory).loadBeanDefinitions("classpath:com/soltario/jad/cti/sm/media-conditions.xml",
				"classpath:com/soltario/jad/cti/sm/media-actions.xml", "classpath:com/soltario/jad/cti/sm/media-state-model.xml");
		// Condition and action factories are recognised by the suffix of their class name; any
		// other definition is kept as loaded.
		for (String name : factory.getBeanDefinitionNames()) {
			BeanDefinition definition = factory.getBeanDefinition(name);
			// The beanName property as a plain string, or null when the definition has none; the
			// cast holds for a value written as a string in XML.
			Object beanName = definition.getPropertyValues().contains("beanName")
					? ((TypedStringValue) definition.getPropertyValues().getPropertyValue("beanName").getValue()).getValue() : null;
			if (definition.getBeanClassName().endsWith(".ConditionsFactoryBean")) {
				// no CTI provider: the default condition bean
				factory.removeBeanDefinition(name);
				// Lookups of the factory's name now get the bean named by beanName, so each
				// condition factory definition must carry that property, since registerAlias
				// rejects a null name.
				factory.registerAlias((String) beanName, name);
			} else if (definition.getBeanClassName().endsWith(".ActionsFactoryBean")) {
				factory.removeBeanDefinition(name);
				// The definition is removed first so the name maps only to the recorder.
				factory.registerSingleton(name, new RecordingAction(name));
			}
		}
		// Creates the model now, resolving its conditions and actions through the aliases and
		// recorders.
		model = factory.getBean("mediaStateModel", StateModel.class);
		// A fresh, empty container per test.
		container = new ProcessContainer();
	}

	/** The session's media proxy on the model and container of the test. */
	private DefaultMediaOperationProxy mediaProxy() {
		// A new proxy on each call, but all share the test's container and model, so whatever they
		// process shows up in the container and the log.
		DefaultMediaOperationProxy proxy = new DefaultMediaOperationProxy();
		proxy.setProcessContainer(container);
		proxy.setMediaStateModel(model);
		return proxy;
	}

	/**
	 * Bypasses the proxy: the event goes to the process found by the id, a primary or a secondary
	 * one.
	 */
	private void send(String id, IMediaEvent event) {
		container.sendTriggerEventToProcess(id, event);
	}

	@Test
	public void emailIsAnsweredRepliedToAndSent() {
		// Started by hand in the model's startState, the state of the first log entry.
		Process process = new Process("u1");
		container.startProcess(process, model);
		send("u1", new IncomingEmailEvent());
		send("u1", new AnswerClickedEmailEvent("u1"));
		send("u1", new AnsweredEmailEvent());
		send("u1", new ReplyClickedEmailEvent("u1"));
		send("u1", new SendClickedEmailEvent("u1"));
		// Checked before SentEmailEvent, while the process is still in the container.
		assertEquals("sendingEmailState", process.getActiveState().getStateName());
		assertSame(process, container.getProcess("u1"));
		// The sent e-mail ends the process: it is destroyed once and removed.
		send("u1", new SentEmailEvent());

		assertEquals(Arrays.asList(
				"startState:incomingMediaEventAction:IncomingEmailEvent",
				"incomingEmailState:incomingEmailStateEntryAction:IncomingEmailEvent",
				"incomingEmailState:incomingEmailStateEntryAction:AnswerClickedEmailEvent",
				"incomingEmailState:dropPhantomCallAction:AnsweredEmailEvent",
				"incomingEmailState:scheduleKeepAliveAction:AnsweredEmailEvent",
				"acceptedEmailState:sendEmailToClientUIAction:AnsweredEmailEvent",
				"inReplyEmailState:sendClientUIAction:ReplyClickedEmailEvent",
				// sent while still in the reply state, so SendEmailAction sends a "reply"
				"inReplyEmailState:sendEmailAction:SendClickedEmailEvent",
				"sendingEmailState:sendClientUIAction:SendClickedEmailEvent",
				"sendingEmailState:ignorePhantomCallAction:SentEmailEvent",
				"doneEmailState:sendClientUIAction:SentEmailEvent"), log);
		assertEquals(1, process.destroyedCalls);
		assertNull(container.getProcess("u1"));
	}

	@Test
	public void chatFoundBySecondaryIdExchangesMessagesAndCloses() {
		Process process = new Process("u2");
		container.startProcess(process, model);
		// From here on events addressed to "interaction2" reach the process "u2".
		container.setProcessObjectSecondaryId("u2", "interaction2");
		send("interaction2", new IncomingChatEvent());
		send("interaction2", new AnswerClickedChatEvent("u2"));
		send("interaction2", new AnsweredChatEvent());
		send("interaction2", new NewMessageChatEvent());
		send("interaction2", new SendMessageClickedChatEvent());
		// an e-mail button means nothing to a chat: the process stays where it is
		send("interaction2", new ReplyClickedEmailEvent("u2"));
		assertEquals("acceptedChatState", process.getActiveState().getStateName());
		// Closing ends the chat, and the process is gone under both its ids.
		send("interaction2", new CloseClickedChatEvent());

		assertEquals(Arrays.asList(
				"startState:incomingMediaEventAction:IncomingChatEvent",
				"incomingChatState:incomingChatStateEntryAction:IncomingChatEvent",
				"incomingChatState:incomingChatStateEntryAction:AnswerClickedChatEvent",
				"incomingChatState:dropPhantomCallAction:AnsweredChatEvent",
				"incomingChatState:scheduleKeepAliveAction:AnsweredChatEvent",
				"acceptedChatState:sendChatToClientUIAction:AnsweredChatEvent",
				"acceptedChatState:handleMessageAction:NewMessageChatEvent",
				"acceptedChatState:sendChatToClientUIAction:NewMessageChatEvent",
				"acceptedChatState:handleMessageAction:SendMessageClickedChatEvent",
				"acceptedChatState:sendChatToClientUIAction:SendMessageClickedChatEvent",
				"acceptedChatState:closeMediaItemAction:CloseClickedChatEvent",
				"acceptedChatState:ignorePhantomCallAction:CloseClickedChatEvent",
				"doneChatState:sendClientUIAction:CloseClickedChatEvent"), log);
		assertEquals(1, process.destroyedCalls);
		assertNull(container.getProcess("interaction2"));
		assertNull(container.getProcess("u2"));
	}

	@Test
	public void chatThatTheCustomerClosesIsCompletedByTheAgent() throws Exception {
		DefaultMediaOperationProxy proxy = mediaProxy();
		// Through the proxy the incoming event itself starts the process under its unique id "u4"
		// and its customer name and messages end up in the ChatDataObject.
		IncomingChatEvent incoming = new IncomingChatEvent();
		incoming.setUniqueId("u4");
		// Given as a number string; an e-mail without it is refused with a NumberFormatException
		// in the queued-event test.
		incoming.setKeepAliveInterval("60");
		incoming.setCustomerName("QW5u");
		ChatMessage hello = new ChatMessage();
		hello.setMessage("Hello");
		incoming.setMessages(new ArrayList<ChatMessage>(Arrays.asList(hello)));
		proxy.processEvent(incoming);
		ChatDataObject chat = (ChatDataObject) ((MediaProcessObject) container.getProcess("u4")).getDataObject();
		assertEquals("QW5u", chat.getCustomerName());
		assertEquals("Hello", chat.getMessages().get(0).getMessage());

		AnsweredChatEvent answered = new AnsweredChatEvent();
		answered.setUniqueId("u4");
		proxy.processEvent(answered);
		// The customer closes first, so the process waits in closedChatState for the agent.
		ClosedChatEvent closed = new ClosedChatEvent();
		closed.setUniqueId("u4");
		proxy.processEvent(closed);
		assertEquals("closedChatState", container.getProcess("u4").getActiveState().getStateName());
		DefaultMediaControllerLogic logic = new DefaultMediaControllerLogic();
		logic.setMediaOperationProxy(proxy);
		// The agent's closeChat click reaches the model as a CloseClickedChatEvent, which moves
		// the chat from closedChatState to done, as the log shows.
		ClickButtonCommand close = new ClickButtonCommand();
		close.setOperation("closeChat");
		close.setUniqueId("u4");
		close.setData("{\"completionStatus\":\"Successful\"}");
		logic.clickButton(close);

		assertEquals(Arrays.asList(
				"startState:incomingMediaEventAction:IncomingChatEvent",
				"incomingChatState:incomingChatStateEntryAction:IncomingChatEvent",
				"incomingChatState:dropPhantomCallAction:AnsweredChatEvent",
				"incomingChatState:scheduleKeepAliveAction:AnsweredChatEvent",
				"acceptedChatState:sendChatToClientUIAction:AnsweredChatEvent",
				"closedChatState:sendClientUIAction:ClosedChatEvent",
				"closedChatState:closeMediaItemAction:CloseClickedChatEvent",
				"closedChatState:ignorePhantomCallAction:CloseClickedChatEvent",
				"doneChatState:sendClientUIAction:CloseClickedChatEvent"), log);
		assertNull(container.getProcess("u4"));
	}

	@Test
	public void agentRetrievesAVoiceItemAndSwitchesBackToAnEmailOnItsPhantomCall() throws Exception {
		DefaultMediaOperationProxy proxy = mediaProxy();
		DefaultMediaControllerLogic logic = new DefaultMediaControllerLogic();
		logic.setMediaOperationProxy(proxy);
		// Records holdOff calls in the shared log, so the expected list checks when the held
		// phantom call is released relative to the actions.
		logic.setVoiceCommandDispatcher(new VoiceCommandDispatcher() {
			private static final long serialVersionUID = 1L;

			@Override
			public void holdOff(String callId, String dn) {
				log.add("holdOff:" + callId);
			}
		});
		// an e-mail with its phantom call
		proxy.processEvent(fromGateway(new IncomingEmailEvent()));
		// The phantom call of the same e-mail u3, with the call id "PH-3" that holdOff later
		// releases.
		AbstractMediaEvent phantom = fromGateway(new IncomingFantomCallMediaEvent());
		phantom.setCallId("PH-3");
		proxy.processEvent(phantom);
		proxy.processEvent(fromGateway(new AnsweredEmailEvent()));

		// a voice item waiting at the gateway, retrieved by its interaction id
		ClickButtonCommand retrieve = new ClickButtonCommand();
		retrieve.setOperation("retrieveMediaItem");
		retrieve.setUniqueId("i5");
		// A retrieve click starts a process of its own in startState, logged as
		// retrieveMediaAction.
		retrieve.setChannel("voice");
		retrieve.setData("{\"interactionId\":\"i5\"}");
		logic.clickButton(retrieve);
		// The gateway's answer carries the unique id u5 but the interaction id i5 the click asked
		// for, and the process stays reachable as "i5".
		RetrievedVoiceEvent retrieved = new RetrievedVoiceEvent(new HashMap<String, String>());
		retrieved.setUniqueId("u5");
		retrieved.setInteractionId("i5");
		retrieved.setKeepAliveInterval("60");
		retrieved.setWorkItemState("Retrieved");
		proxy.processEvent(retrieved);
		assertEquals("acceptedVoiceState", container.getProcess("i5").getActiveState().getStateName());
		// A second retrieve of the accepted item selects it again as the media context, as the
		// selectMediaContextAction entry shows.
		logic.clickButton(retrieve);

		// Switching back to the e-mail with unhold releases its phantom call, logged as
		// "holdOff:PH-3".
		ContextSwitchCommand toEmail = new ContextSwitchCommand();
		toEmail.setUniqueId("u3");
		toEmail.setUnhold(true);
		logic.contextSwitch(toEmail);
		// Completing the voice item closes it and removes "i5", leaving the e-mail accepted.
		ClickButtonCommand complete = new ClickButtonCommand();
		complete.setOperation("completeVoice");
		complete.setUniqueId("i5");
		complete.setData("{}");
		logic.clickButton(complete);

		// Only entries after the e-mail's accepting action are compared, so the e-mail's own start
		// need not be listed again.
		assertEquals(Arrays.asList(
				"startState:retrieveMediaAction:RetrieveClickedMediaEvent",
				"acceptedVoiceState:sendVoiceToClientUIAction:RetrievedVoiceEvent",
				"acceptedVoiceState:associateCustomerAction:RetrievedVoiceEvent",
				"acceptedVoiceState:selectMediaContextAction:RetrieveClickedMediaEvent",
				"acceptedVoiceState:sendVoiceToClientUIAction:RetrieveClickedMediaEvent",
				"acceptedVoiceState:associateCustomerAction:RetrieveClickedMediaEvent",
				"holdOff:PH-3",
				"acceptedVoiceState:closeRetrievedMediaItemAction:CompleteClickedVoiceEvent"),
				log.subList(log.indexOf("acceptedEmailState:sendEmailToClientUIAction:AnsweredEmailEvent") + 1, log.size()));
		assertNull(container.getProcess("i5"));
		assertEquals("acceptedEmailState", container.getProcess("u3").getActiveState().getStateName());
	}

	/** An event of the gateway for the e-mail u3 (interaction i3), with its body. */
	private static AbstractMediaEvent fromGateway(AbstractMediaEvent event) {
		event.setUniqueId("u3");
		event.setInteractionId("i3");
		event.setKeepAliveInterval("60");
		event.getParams().put("Body", Base64.getEncoder().encodeToString("<p>Where is my invoice?</p>".getBytes()));
		return event;
	}

	/**
	 * Every click targets the e-mail u3.
	 */
	private static void click(DefaultMediaControllerLogic logic, String operation, String data) throws Exception {
		ClickButtonCommand command = new ClickButtonCommand();
		command.setOperation(operation);
		command.setUniqueId("u3");
		command.setData(data);
		logic.clickButton(command);
	}

	@Test
	public void agentWorksAnEmailByItsButtonsThroughTheMediaProxy() throws Exception {
		DefaultMediaOperationProxy proxy = mediaProxy();
		DefaultMediaControllerLogic logic = new DefaultMediaControllerLogic();
		logic.setMediaOperationProxy(proxy);

		proxy.processEvent(fromGateway(new IncomingEmailEvent()));
		// Buttons without data pass null.
		click(logic, "answerEmail", null);
		proxy.processEvent(fromGateway(new AnsweredEmailEvent()));
		// the body is found by the interaction id as well
		assertEquals("<p>Where is my invoice?</p>", logic.getMessageBody("i3"));
		// Each editing mode is left by closeEditEmail, which returns the e-mail to
		// acceptedEmailState.
		click(logic, "replyAllEmail", null);
		click(logic, "closeEditEmail", null);
		click(logic, "forwardEmail", null);
		// a send without the edited e-mail sends nothing
		click(logic, "sendEmail", "");
		// The empty send logs no action and leaves the e-mail in the forward state.
		assertEquals("inForwardEmailState", container.getProcess("u3").getActiveState().getStateName());
		click(logic, "closeEditEmail", null);
		click(logic, "completeEmail", "{\"completionStatus\":\"Successful\"}");

		assertEquals(Arrays.asList(
				"startState:incomingMediaEventAction:IncomingEmailEvent",
				"incomingEmailState:incomingEmailStateEntryAction:IncomingEmailEvent",
				"incomingEmailState:incomingEmailStateEntryAction:AnswerClickedEmailEvent",
				"incomingEmailState:dropPhantomCallAction:AnsweredEmailEvent",
				"incomingEmailState:scheduleKeepAliveAction:AnsweredEmailEvent",
				"acceptedEmailState:sendEmailToClientUIAction:AnsweredEmailEvent",
				"inReplyAllEmailState:sendClientUIAction:ReplyAllClickedEmailEvent",
				"inReplyAllEmailState:closeEditEmailAction:CloseEditClickedEmailEvent",
				"acceptedEmailState:sendEmailToClientUIAction:CloseEditClickedEmailEvent",
				"inForwardEmailState:sendClientUIAction:ForwardClickedEmailEvent",
				"inForwardEmailState:closeEditEmailAction:CloseEditClickedEmailEvent",
				"acceptedEmailState:sendEmailToClientUIAction:CloseEditClickedEmailEvent",
				"acceptedEmailState:closeMediaItemAction:CompleteClickedEmailEvent",
				"acceptedEmailState:ignorePhantomCallAction:CompleteClickedEmailEvent",
				"doneEmailState:sendClientUIAction:CompleteClickedEmailEvent"), log);
		// The finished process is gone under its interaction id i3 as well.
		assertNull(container.getProcess("i3"));

		// another e-mail, transferred by the gateway while the agent works it
		proxy.processEvent(fromGateway(new IncomingEmailEvent()));
		proxy.processEvent(fromGateway(new AnsweredEmailEvent()));
		proxy.processEvent(fromGateway(new TransferredEmailEvent()));
		// A transfer by the gateway ends the e-mail as a completion does.
		assertEquals("doneEmailState:sendClientUIAction:TransferredEmailEvent", log.get(log.size() - 1));
		assertNull(container.getProcess("u3"));
	}

	@Test
	public void anEMailWithoutABodyHasNoMessageBody() throws Exception {
		DefaultMediaOperationProxy proxy = mediaProxy();
		DefaultMediaControllerLogic logic = new DefaultMediaControllerLogic();
		logic.setMediaOperationProxy(proxy);
		AbstractMediaEvent incoming = fromGateway(new IncomingEmailEvent());
		// Without a Body parameter there is nothing to decode.
		incoming.getParams().remove("Body");
		proxy.processEvent(incoming);
		assertNull(logic.getMessageBody("u3"));
	}

	@Test
	public void theEventsQueuedAfterARefusedOneAreStillHandled() throws Exception {
		DefaultMediaOperationProxy proxy = mediaProxy();
		CTINotificationManager notifications = new CTINotificationManager();
		proxy.setCtiNotificationManager(notifications);
		// Called after the notification manager is set; the rest of the test relies on
		// QUEUE_MEDIA_EVENT notifications reaching this proxy.
		proxy.init();
		// an e-mail that comes without its keep-alive interval is refused
		AbstractMediaEvent incoming = fromGateway(new IncomingEmailEvent());
		incoming.setKeepAliveInterval(null);
		try {
			// The missing interval surfaces as a NumberFormatException thrown out of
			// notifyObservers; fail runs only if nothing is thrown.
			notifications.notifyObservers("QUEUE_MEDIA_EVENT", incoming);
			fail();
		} catch (NumberFormatException expected) {
		}
		// The next queued event must still be handled, starting the work item process under i6.
		notifications.notifyObservers("QUEUE_MEDIA_EVENT", workItem(new WimeRinging()));
		assertNotNull(container.getProcess("i6"));
	}

	/** An event of the gateway for the generic work item u6 (interaction i6). */
	private static AbstractMediaEvent workItem(AbstractMediaEvent event) {
		// Unlike the e-mail events these carry no parameters.
		event.setUniqueId("u6");
		event.setInteractionId("i6");
		event.setKeepAliveInterval("60");
		return event;
	}

	@Test
	public void genericWorkItemRingsIsWorkedAndEndsDoneOrUnanswered() {
		DefaultMediaOperationProxy proxy = mediaProxy();
		// Ringing starts a work item process, found by its interaction id i6.
		proxy.processEvent(workItem(new WimeRinging()));
		MediaProcessObject item = (MediaProcessObject) container.getProcess("i6");
		assertTrue(item instanceof WorkItemProcessObject);
		assertEquals("workitem", item.getDataObject().getChannelType());
		// the e-mail's buttons mean nothing to a work item
		proxy.processEvent(workItem(new AnswerClickedEmailEvent("u6")));
		// Talking moves the item into work.
		proxy.processEvent(workItem(new WimeTalking()));
		assertEquals("inWorkWorkItemState", item.getActiveState().getStateName());
		// Done ends the item and removes it, so the next ringing starts again from startState.
		proxy.processEvent(workItem(new WimeDone()));
		// one that nobody takes
		proxy.processEvent(workItem(new WimeRinging()));
		// Unanswered ends the second item as well, leaving nothing under u6.
		proxy.processEvent(workItem(new WimeUnanswered()));

		assertEquals(Arrays.asList(
				"startState:incomingMediaEventAction:WimeRinging",
				"inboundWorkItemState:sendClientUIAction:WimeRinging",
				"inWorkWorkItemState:sendClientUIAction:WimeTalking",
				"doneWorkItemState:sendClientUIAction:WimeDone",
				"startState:incomingMediaEventAction:WimeRinging",
				"inboundWorkItemState:sendClientUIAction:WimeRinging",
				"unansweredWorkItemState:sendClientUIAction:WimeUnanswered"), log);
		assertNull(container.getProcess("u6"));
	}
}
