// Stand-in for the afinal library's view-injection annotation: marks an Activity field that
// FinalActivity fills with findViewById(id) when the content view is set; click names a method
// (View) of the activity that becomes the view's OnClickListener.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();

    String click() default "";
}
