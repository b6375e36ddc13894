/*
 * Robolectric test that inflates each named data-binding layout and walks its generated binding by
 * reflection. It asserts that every public View field and every included binding's fields are set.
 * A second test binds one JSON-built item to the corporate domain row and checks the text it
 * shows.
 */
package com.quarino.jarod.tlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarino.jarod.tlin.bean.BeanAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Every data-binding layout inflates through DataBindingUtil with all its binding's views bound. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    /**
     * Thirty-five names, a count the first test asserts, so adding or removing a name means
     * changing that number too.
     */
    private static final String[] LAYOUTS = {"activity_about_teem_link", "activity_account_safe", "activity_chat",
            "activity_common_contact", "activity_contact_info", "activity_contact_setting", "activity_contacts",
            "activity_corporate_domain_list", "activity_detailed_information", "activity_news_go",
            "activity_picture_select", "activity_preview_file", "activity_qr_scan", "activity_search_contact",
            "activity_search_immessage_txt", "activity_search_message", "activity_search_message_im",
            "activity_set_tlin_url", "activity_setting_corporate_domain", "activity_tlinmain", "activity_tlinsetting",
            "activity_update_email", "activity_update_mobile", "activity_update_name", "activity_update_pwd",
            "activity_workbench_setting", "fragment_my", "fragment_native_mail", "fragment_news", "fragment_word_web",
            "fragment_works", "item_corporate_domain", "item_recent_search", "title_bar", "view_word_web"};

    /**
     * Wrapping the application in AppTheme lets layouts resolve theme attributes while they
     * inflate.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.th.waterApp.R.style.AppTheme));

    private ViewDataBinding inflate(String layout) throws Exception {
        // A name missing from R.layout throws NoSuchFieldException, which fails the test.
        int id = com.th.waterApp.R.layout.class.getField(layout).getInt(null);
        // With no parent and attach false, the binding stands alone; assertNotNull reports the
        // layout name if no binding comes back.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
        assertNotNull(layout, binding);
        // Runs pending bindings at once, so the binding expressions are evaluated during the test.
        binding.executePendingBindings();
        return binding;
    }

    /** Public View and included-binding fields, checked down into the included title bar. */
    private static void assertBound(String where, ViewDataBinding binding) throws Exception {
        for (Field f : binding.getClass().getDeclaredFields()) {
            // Only public instance fields count; static fields and non-public fields of the
            // generated class are skipped.
            if (!Modifier.isPublic(f.getModifiers()) || Modifier.isStatic(f.getModifiers())) continue;
            Object value = f.get(binding);
            if (View.class.isAssignableFrom(f.getType())) {
                assertNotNull(where + "." + f.getName(), value);
            } else if (ViewDataBinding.class.isAssignableFrom(f.getType())) {
                assertNotNull(where + "." + f.getName(), value);
                // Included bindings are checked recursively under a dotted path, such as
                // layout.include.view, that names any failing field.
                assertBound(where + "." + f.getName(), (ViewDataBinding) value);
            }
        }
    }

    @Test
    public void everyBindingLayoutIsBound() throws Exception {
        assertEquals(35, LAYOUTS.length);
        for (String layout : LAYOUTS) {
            assertBound(layout, inflate(layout));
        }
    }

    @Test
    public void corporateDomainRowShowsTheBoundName() throws Exception {
        ViewDataBinding binding = inflate("item_corporate_domain");
        // Gson builds a BeanData with only name set, and it is bound through its BR id.
        binding.setVariable(BR.beanData, new Gson().fromJson("{\"name\":\"智慧水务\"}", BeanAction.BeanData.class));
        binding.executePendingBindings();
        // Expects the root's first child to be the TextView that shows the name.
        assertEquals("智慧水务", ((TextView) ((android.view.ViewGroup) binding.getRoot()).getChildAt(0)).getText().toString());
    }
}
