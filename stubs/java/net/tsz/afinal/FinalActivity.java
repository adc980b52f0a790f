// Stand-in for the afinal library's FinalActivity: an Activity that, whenever its content view is
// set, fills every @ViewInject field of its class and superclasses with findViewById(id) and binds
// the named click method (any visibility, signature (View)) as the view's OnClickListener.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FinalActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectViews();
    }

    private void injectViews() {
        for (Class<?> c = getClass(); c != null && c != FinalActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = findViewById(inject.id());
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
                if (view != null && !inject.click().isEmpty()) {
                    view.setOnClickListener(new MethodClick(findClickMethod(inject.click())));
                }
            }
        }
    }

    private Method findClickMethod(String name) {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, View.class);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        throw new IllegalStateException("no method " + name + "(View) in " + getClass().getName());
    }

    private class MethodClick implements View.OnClickListener {
        private final Method method;

        MethodClick(Method method) {
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            try {
                method.invoke(FinalActivity.this, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            }
        }
    }
}
