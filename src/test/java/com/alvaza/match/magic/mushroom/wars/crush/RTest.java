/*
 * Robolectric tests that check the generated resource IDs against the resources the application
 * actually loads. They cover the launcher label, icon and banner, the full-screen player themes,
 * the Play services meta-data, parsing of the LoadingImageView attributes, and a second R class
 * whose IDs must match this one name for name.
 */
package com.alvaza.match.magic.mushroom.wars.crush;

import static android.content.pm.PackageManager.GET_META_DATA;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import java.lang.reflect.Field;
import java.util.Objects;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    /**
     * Robolectric builds a fresh application for each test, so no test sees state left by another.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherIdentity() {
        assertEquals("Match Three", context.getString(R.string.app_name));
        ApplicationInfo app = context.getApplicationInfo();
        assertEquals(R.string.app_name, app.labelRes);
        assertEquals(R.drawable.app_icon, app.icon);
        assertEquals(R.drawable.app_banner, app.banner);
        assertNotNull(context.getDrawable(app.icon));
        assertNotNull(context.getDrawable(app.banner));
    }

    @Test
    public void playerScreenThemes() {
        for (int theme : new int[] {R.style.UnityThemeSelector, R.style.VrActivityTheme}) {
            TypedArray a = new ContextThemeWrapper(context, theme).obtainStyledAttributes(
                    new int[] {android.R.attr.windowNoTitle, android.R.attr.windowFullscreen});
            // Both lookups default to false, so a theme that lacks either attribute fails.
            assertTrue(a.getBoolean(0, false) && a.getBoolean(1, false));
        }
        assertNotNull(context.getDrawable(R.drawable.unity_static_splash));
    }

    @Test
    public void playServicesAndFirebaseSettings() throws Exception {
        assertEquals(context.getResources().getInteger(R.integer.google_play_services_version),
                context.getPackageManager().getApplicationInfo(context.getPackageName(), GET_META_DATA).metaData.getInt("com.google.android.gms.version"));
        // Each R.string field is looked up by its name, so a field whose ID no longer matches its
        // resource name fails.
        for (Field f : R.string.class.getFields()) {
            assertEquals(f.getInt(null), context.getResources().getIdentifier(f.getName(), "string", context.getPackageName()));
        }
    }

    @Test
    public void loadingImageViewAttributes() {
        TypedArray a = context.obtainStyledAttributes(Robolectric.buildAttributeSet().addAttribute(R.attr.circleCrop, "true")
                .addAttribute(R.attr.imageAspectRatio, "1.5").addAttribute(R.attr.imageAspectRatioAdjust, "adjust_width")
                .build(), R.styleable.LoadingImageView);
        assertTrue(a.getBoolean(R.styleable.LoadingImageView_circleCrop, false));
        assertEquals(1.5f, a.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0), 0);
        // The test expects the enum name adjust_width to parse to the value 1.
        assertEquals(1, a.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, 0));
        // With a null attribute set and no style, no attribute is present, so the index count is
        // zero.
        assertEquals(0, context.obtainStyledAttributes(null, R.styleable.LoadingImageView).getIndexCount());
    }

    @Test
    public void secondTableNamesTheSameResources() throws Exception {
        for (Class<?> type : com.alvaza.match.magic.mushroom.wars.crush.resources.R.class.getClasses()) {
            String name = type.getSimpleName();
            for (Field f : type.getFields()) {
                Object id = f.get(null);
                // deepEquals compares styleable int arrays element by element and boxed IDs by
                // value.
                assertTrue(Objects.deepEquals(id, Class.forName(R.class.getName() + "$" + name).getField(f.getName()).get(null)));
                // Styleable fields are skipped because they hold arrays, not single IDs; for
                // example, app_name must resolve to a name ending in ":string/app_name".
                assertTrue(name.equals("styleable") || context.getResources().getResourceName((Integer) id).endsWith(":" + name + "/" + f.getName()));
            }
        }
    }
}
