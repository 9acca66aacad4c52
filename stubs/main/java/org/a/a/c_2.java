// Stand-in for the JSON library's parser factory: hands on to Jackson 1.9's JsonFactory.
package org.a.a;

import org.codehaus.jackson.JsonFactory;

public class c_2 extends JsonFactory {
}
