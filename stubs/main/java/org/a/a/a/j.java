// Stand-in for the JSON library's class annotation: b() = true lets unknown JSON properties be ignored.
package org.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface j {
	boolean b() default false;
}
