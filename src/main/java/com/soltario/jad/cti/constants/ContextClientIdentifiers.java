package com.soltario.jad.cti.constants;

/**
 * The Enum ContextClientIdentifiers.
 */
public enum ContextClientIdentifiers {

        /** The UpdateCTIClient. */
        PUSH_CTI_CLIENT_STATE("UpdateCTIClient"),
        /** The receivedCTIEvent. */
        PUSH_CTI_EVENT_TO_CLIENT("receivedCTIEvent"),
        /** The push voice event to client. */
        PUSH_VOICE_EVENT_TO_CLIENT("UpdateVoiceClient"),
        /** The push email event to client. */
        PUSH_EMAIL_EVENT_TO_CLIENT("UpdateEmailClient"),
        /** The push chat event to client. */
        PUSH_CHAT_EVENT_TO_CLIENT("UpdateChatClient"),
        /** The push work item event to client. */
        PUSH_WORK_ITEM_EVENT_TO_CLIENT("UpdateWorkItemClient");
        
        /** The uiTag. */
        private String uiTag;

        /**
         * Instantiates a new ContextClientIdentifiers.
         * 
         * @param uiTag
         *                the ui tag
         */
        private ContextClientIdentifiers(String uiTag) {
                this.uiTag = uiTag;
        }

        /**
         * @return uiTag
         */
        public String getUiTag() {
                return this.uiTag;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Enum#toString()
         */
        @Override
        public String toString() {
                // Concatenation and logging show the tag, such as "UpdateCTIClient", rather than
                // the constant name, but valueOf still expects the constant name. The first two
                // tags equal the matching strings in CTIConstants.IDENTIFIERS.
                return this.uiTag;
        }

}
