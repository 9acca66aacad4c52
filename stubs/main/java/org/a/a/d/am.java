// Stand-in for the JSON library's object mapper: hands on to Jackson 1.9's ObjectMapper, honouring n and j.
package org.a.a.d;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

import org.a.a.a.j;
import org.a.a.a.n;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.introspect.AnnotatedClass;
import org.codehaus.jackson.map.introspect.AnnotatedField;
import org.codehaus.jackson.map.introspect.AnnotatedMethod;
import org.codehaus.jackson.map.introspect.JacksonAnnotationIntrospector;

public class am {
	private final ObjectMapper mapper = new ObjectMapper();

	public am() {
		mapper.setAnnotationIntrospector(new Introspector());
	}

	/** Writes value as JSON to writer. */
	public void a(Writer writer, Object value) throws IOException {
		mapper.writeValue(writer, value);
	}

	/** Turns the feature on for every later read. */
	public am a(o feature) {
		mapper.configure(feature.feature, true);
		return this;
	}

	/** Reads json as an instance of type; any failure but a cut-off input is a y. */
	public <T> T a(String json, Class<T> type) throws EOFException, y {
		try {
			return mapper.readValue(json, type);
		} catch (EOFException e) {
			throw e;
		} catch (IOException e) {
			throw new y(e.getMessage(), e);
		}
	}

	/** Jackson's own annotations, plus n as the property name and j as "ignore unknown". */
	private static final class Introspector extends JacksonAnnotationIntrospector {
		@Override
		public boolean isHandled(java.lang.annotation.Annotation ann) {
			return ann instanceof n || ann instanceof j || super.isHandled(ann);
		}

		@Override
		public Boolean findIgnoreUnknownProperties(AnnotatedClass ac) {
			j ann = ac.getAnnotation(j.class);
			return ann != null ? Boolean.valueOf(ann.b()) : super.findIgnoreUnknownProperties(ac);
		}

		@Override
		public String findSerializablePropertyName(AnnotatedField af) {
			n ann = af.getAnnotation(n.class);
			return ann != null ? ann.a() : super.findSerializablePropertyName(af);
		}

		@Override
		public String findDeserializablePropertyName(AnnotatedField af) {
			n ann = af.getAnnotation(n.class);
			return ann != null ? ann.a() : super.findDeserializablePropertyName(af);
		}

		@Override
		public String findGettablePropertyName(AnnotatedMethod m) {
			n ann = m.getAnnotation(n.class);
			return ann != null ? ann.a() : super.findGettablePropertyName(m);
		}

		@Override
		public String findSettablePropertyName(AnnotatedMethod m) {
			n ann = m.getAnnotation(n.class);
			return ann != null ? ann.a() : super.findSettablePropertyName(m);
		}
	}
}
