// Stand-in for afinal's @ViewInject (not served by any registry): only id is used.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 标在 FinalActivity 子类的字段上，setContentView 后自动 findViewById(id) 赋值 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();
}
