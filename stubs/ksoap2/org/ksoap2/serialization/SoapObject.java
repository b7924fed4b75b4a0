// Stand-in for the SOAP client library's SoapObject: a named element with text properties.
package org.ksoap2.serialization;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String propertyName, Object value) {
		// A repeated name replaces the earlier value here, unlike ksoap2, which keeps both as
		// separate properties.
		properties.put(propertyName, value);
		return this;
	}

	public Object getProperty(String propertyName) {
		if (!properties.containsKey(propertyName)) {
			throw new RuntimeException("illegal property: " + propertyName);
		}
		return properties.get(propertyName);
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public Map<String, Object> getProperties() {
		return Collections.unmodifiableMap(properties);
	}
}
