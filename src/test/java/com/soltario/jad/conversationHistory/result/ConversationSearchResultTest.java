/*
 * Serializes a one-record conversation search result with Jackson. It shows that each record's
 * attribute map is written as plain properties of the record object, alongside the list's
 * totalCount.
 */
package com.soltario.jad.conversationHistory.result;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

/** The conversation history JSON: each record's attributes are written as its own properties. */
public class ConversationSearchResultTest {

	@Test
	public void recordAttributesAreWrittenAsProperties() throws Exception {
		// An insertion-ordered map keeps customerId ahead of state, which the exact JSON string
		// below depends on.
		Map<String, Object> attributes = new LinkedHashMap<String, Object>();
		attributes.put(ConversationResultAttributeName.customerId.name(), "C42");
		attributes.put(ConversationResultAttributeName.state.name(), 3);
		ConversationSearchResult result = new ConversationSearchResult(Collections.singletonList(new ConversationRecord(attributes)));

		String json = new ObjectMapper().writeValueAsString(result);

		// totalCount is 1 for the one record in the list.
		assertEquals("{\"conversations\":[{\"customerId\":\"C42\",\"state\":3}],\"totalCount\":1}", json);
	}
}
