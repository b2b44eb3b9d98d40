package com.jaltatia.skylight;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Inflates every layout of src/main/res under the app's theme and checks that each view with an
 * id comes out as the class its tag names, custom views included. The app's own application
 * (AppContext) is up, as when a screen inflates them: some widgets read the signed-in user's
 * devices while they are built.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflatesWithItsOwnViewClasses() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        File[] files = new File("src/main/res/layout").listFiles();
        assertNotNull(files);
        List<String> failures = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            try {
                int layoutId = context.getResources().getIdentifier(name, "layout", context.getPackageName());
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
                // A <merge> layout only inflates into the parent that it is attached to.
                boolean merge = "merge".equals(document.getDocumentElement().getTagName());
                View root = inflater.inflate(layoutId, new FrameLayout(context), merge);
                NodeList elements = document.getElementsByTagName("*");
                for (int i = 0; i < elements.getLength(); i++) {
                    Element element = (Element) elements.item(i);
                    String id = element.getAttribute("android:id");
                    if (id.isEmpty()) continue;
                    View view = root.findViewById(context.getResources().getIdentifier(
                            id.substring(id.indexOf('/') + 1), "id", context.getPackageName()));
                    Class<?> expected = viewClass(element.getTagName());
                    if (view == null || !expected.isInstance(view)) {
                        failures.add(name + ": " + id + " is " + (view == null ? "missing" : view.getClass().getName()));
                    }
                }
            } catch (Exception | LinkageError e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                StackTraceElement where = cause.getStackTrace().length > 0 ? cause.getStackTrace()[0] : null;
                failures.add(name + ": " + e + (cause == e ? "" : "\n    cause: " + cause + " at " + where));
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    private static Class<?> viewClass(String tag) throws ClassNotFoundException {
        if (tag.contains(".")) return Class.forName(tag);
        for (String prefix : new String[]{"android.widget.", "android.view.", "android.webkit."}) {
            try {
                return Class.forName(prefix + tag);
            } catch (ClassNotFoundException ignored) {
                // try the next package, as LayoutInflater does
            }
        }
        throw new ClassNotFoundException(tag);
    }
}
