/*
 * Operation-proxy contract for media work. It adds lookup and termination of process objects by
 * id, plus a destroy call.
 */
package com.soltario.jad.cti.media;

import com.soltario.jad.cti.agent.ICTIOperationProxy;
import com.soltario.sm.framework.process.ProcessObject;

public interface MediaOperationProxy extends ICTIOperationProxy {
  ProcessObject getProcessObject(String processId);    
  ProcessObject terminateProcessObject(String processId);
  void destroy();
}
