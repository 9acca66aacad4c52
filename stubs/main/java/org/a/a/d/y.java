// Stand-in for the JSON library's mapping exception: JSON that cannot be read into the asked type.
package org.a.a.d;

import java.io.IOException;

public class y extends IOException {
	private static final long serialVersionUID = 1L;

	public y(String message, Throwable cause) {
		super(message, cause);
	}
}
