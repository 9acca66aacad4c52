// Stand-in for the JSON library's deserialization features: each maps onto Jackson 1.9's own feature.
package org.a.a.d;

import org.codehaus.jackson.map.DeserializationConfig;

public enum o {
	USE_GETTERS_AS_SETTERS(DeserializationConfig.Feature.USE_GETTERS_AS_SETTERS),
	ACCEPT_SINGLE_VALUE_AS_ARRAY(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY);

	final DeserializationConfig.Feature feature;

	o(DeserializationConfig.Feature feature) {
		this.feature = feature;
	}
}
