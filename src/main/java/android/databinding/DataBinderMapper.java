/*
 * Translates between layout identifiers, root-view tag strings and binding-resource ids so that a
 * view hierarchy can be attached to its matching binding class. getDataBinder takes a layout
 * resource id and passes the view to the static bind method of the one binding class paired with
 * that id. getLayoutId turns a tag string of the form "layout/<name>_0" into the same resource id,
 * so a caller holding only a tagged root view can chain the two calls. convertBrIdToString reads a
 * fixed name table held in a nested class. No instance state is kept, so calls need no particular
 * order and one instance can serve any number of lookups.
 */
package android.databinding;

import android.view.View;

import com.quarino.jarod.tlin.databinding.ActivityAboutTeemLinkBinding;
import com.quarino.jarod.tlin.databinding.ActivityAccountSafeBinding;
import com.quarino.jarod.tlin.databinding.ActivityChatBinding;
import com.quarino.jarod.tlin.databinding.ActivityCommonContactBinding;
import com.quarino.jarod.tlin.databinding.ActivityContactInfoBinding;
import com.quarino.jarod.tlin.databinding.ActivityContactSettingBinding;
import com.quarino.jarod.tlin.databinding.ActivityContactsBinding;
import com.quarino.jarod.tlin.databinding.ActivityCorporateDomainListBinding;
import com.quarino.jarod.tlin.databinding.ActivityDetailedInformationBinding;
import com.quarino.jarod.tlin.databinding.ActivityNewsGoBinding;
import com.quarino.jarod.tlin.databinding.ActivityPictureSelectBinding;
import com.quarino.jarod.tlin.databinding.ActivityPreviewFileBinding;
import com.quarino.jarod.tlin.databinding.ActivityQrScanBinding;
import com.quarino.jarod.tlin.databinding.ActivitySearchContactBinding;
import com.quarino.jarod.tlin.databinding.ActivitySearchImmessageTxtBinding;
import com.quarino.jarod.tlin.databinding.ActivitySearchMessageBinding;
import com.quarino.jarod.tlin.databinding.ActivitySearchMessageImBinding;
import com.quarino.jarod.tlin.databinding.ActivitySetTlinUrlBinding;
import com.quarino.jarod.tlin.databinding.ActivitySettingCorporateDomainBinding;
import com.quarino.jarod.tlin.databinding.ActivityTlinmainBinding;
import com.quarino.jarod.tlin.databinding.ActivityTlinsettingBinding;
import com.quarino.jarod.tlin.databinding.ActivityUpdateEmailBinding;
import com.quarino.jarod.tlin.databinding.ActivityUpdateMobileBinding;
import com.quarino.jarod.tlin.databinding.ActivityUpdateNameBinding;
import com.quarino.jarod.tlin.databinding.ActivityUpdatePwdBinding;
import com.quarino.jarod.tlin.databinding.ActivityWorkbenchSettingBinding;
import com.quarino.jarod.tlin.databinding.FragmentMyBinding;
import com.quarino.jarod.tlin.databinding.FragmentNativeMailBinding;
import com.quarino.jarod.tlin.databinding.FragmentNewsBinding;
import com.quarino.jarod.tlin.databinding.FragmentWordWebBinding;
import com.quarino.jarod.tlin.databinding.FragmentWorksBinding;
import com.quarino.jarod.tlin.databinding.ItemCorporateDomainBinding;
import com.quarino.jarod.tlin.databinding.ItemRecentSearchBinding;
import com.quarino.jarod.tlin.databinding.TitleBarBinding;
import com.quarino.jarod.tlin.databinding.ViewWordWebBinding;

/**
 * Has package access, so only classes in android.databinding can create or call it; every method
 * is a lookup over constants and reads no fields.
 */
class DataBinderMapper {
    /**
     * Package-visible compile-time constant holding API level 19; other classes in
     * android.databinding can read it without an instance.
     */
    final static int TARGET_MIN_SDK = 19;

    /**
     * There are no fields to set up, so any new instance behaves the same as any other.
     */
    public DataBinderMapper() {
    }

    /**
     * Selects the binding class by matching layoutId against each layout resource constant, then
     * returns whatever that class's bind(view, bindingComponent) produces, passing the view and
     * component through unchanged. For example, a layoutId equal to R.layout.fragment_news reaches
     * FragmentNewsBinding.bind. Any id outside the 35 listed cases falls to the final return and
     * yields null, so callers must check for null before using the result.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Java accepts only constant expressions as case labels, so this switch compiles only
        // while every R.layout field named here is a static final int. Supporting another layout
        // needs both its import and a case here; without the case, that layout gets null.
        switch (layoutId) {
            // Each case pairs a layout's resource id with the binding class of the same base name,
            // for example activity_about_teem_link with ActivityAboutTeemLinkBinding.
            case com.th.waterApp.R.layout.activity_about_teem_link:
                return ActivityAboutTeemLinkBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_account_safe:
                return ActivityAccountSafeBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_chat:
                return ActivityChatBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_common_contact:
                return ActivityCommonContactBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_contact_info:
                return ActivityContactInfoBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_contact_setting:
                return ActivityContactSettingBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_contacts:
                return ActivityContactsBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_corporate_domain_list:
                return ActivityCorporateDomainListBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_detailed_information:
                return ActivityDetailedInformationBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_news_go:
                return ActivityNewsGoBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_picture_select:
                return ActivityPictureSelectBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_preview_file:
                return ActivityPreviewFileBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_qr_scan:
                return ActivityQrScanBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_search_contact:
                return ActivitySearchContactBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_search_immessage_txt:
                return ActivitySearchImmessageTxtBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_search_message:
                return ActivitySearchMessageBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_search_message_im:
                return ActivitySearchMessageImBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_set_tlin_url:
                return ActivitySetTlinUrlBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_setting_corporate_domain:
                return ActivitySettingCorporateDomainBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_tlinmain:
                return ActivityTlinmainBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_tlinsetting:
                return ActivityTlinsettingBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_update_email:
                return ActivityUpdateEmailBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_update_mobile:
                return ActivityUpdateMobileBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_update_name:
                return ActivityUpdateNameBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_update_pwd:
                return ActivityUpdatePwdBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.activity_workbench_setting:
                return ActivityWorkbenchSettingBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.fragment_my:
                return FragmentMyBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.fragment_native_mail:
                return FragmentNativeMailBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.fragment_news:
                return FragmentNewsBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.fragment_word_web:
                return FragmentWordWebBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.fragment_works:
                return FragmentWorksBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.item_corporate_domain:
                return ItemCorporateDomainBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.item_recent_search:
                return ItemRecentSearchBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.title_bar:
                return TitleBarBinding.bind(view, bindingComponent);
            case com.th.waterApp.R.layout.view_word_web:
                return ViewWordWebBinding.bind(view, bindingComponent);
        }
        // Reached for every id not listed above. A 0 returned by getLayoutId for an unmatched tag
        // also ends here, because Android does not assign 0 as a resource id.
        return null;
    }

    /**
     * This overload, for layouts bound from several root views, returns null whatever it is given.
     * Through this mapper a multi-root layout therefore gets no binding, and callers receive the
     * same null as for an unknown id.
     */
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Maps a root-view tag to a layout resource id in two steps: a switch on tag.hashCode()
     * narrows the match to at most one candidate, then String.equals confirms the full text.
     * Returns 0 when tag is null or matches none of the 35 known tags, and callers can treat that
     * 0 as "no layout".
     */
    int getLayoutId(String tag) {
        // Calling hashCode on a null tag would throw NullPointerException, so this guard turns a
        // missing tag into the same 0 as an unknown one.
        if (tag == null) {
            return 0;
        }
        // Java specifies String.hashCode as s[0]*31^(n-1)+...+s[n-1] in int arithmetic, so the
        // value is the same on every run and device, which lets the case labels below be fixed
        // numbers. The arithmetic wraps on overflow, which is why many labels are negative.
        final int code = tag.hashCode();
        // Each case label must equal the hashCode of the string its equals check tests. Renaming a
        // layout changes its tag, so the label and the string must change together, or that tag
        // falls through to 0.
        switch (code) {
            case 1672897114: {
                // Two different strings can share a hash, so a matching hash alone proves nothing;
                // this equals check is what rejects a different tag that happens to land on the
                // same case.
                if (tag.equals("layout/activity_news_go_0")) {
                    return com.th.waterApp.R.layout.activity_news_go;
                }
                // When the hash matches but the text differs, break leaves the switch instead of
                // trying other cases, because a given hash selects only one label; control then
                // reaches the final return 0.
                break;
            }
            case 1905461409: {
                if (tag.equals("layout/activity_qr_scan_0")) {
                    return com.th.waterApp.R.layout.activity_qr_scan;
                }
                break;
            }
            case 435291252: {
                if (tag.equals("layout/activity_about_teem_link_0")) {
                    return com.th.waterApp.R.layout.activity_about_teem_link;
                }
                break;
            }
            case 1680360697: {
                if (tag.equals("layout/activity_search_immessage_txt_0")) {
                    return com.th.waterApp.R.layout.activity_search_immessage_txt;
                }
                break;
            }
            case -1676979001: {
                // Trace: tag "layout/fragment_my_0" lands on this case, equals succeeds and
                // R.layout.fragment_my is returned. A tag such as "layout/fragment_my_1" is
                // accepted by no equals check, whichever case it reaches, so it yields 0; only the
                // "_0" suffix is recognised for each layout.
                if (tag.equals("layout/fragment_my_0")) {
                    return com.th.waterApp.R.layout.fragment_my;
                }
                break;
            }
            case 1715937669: {
                if (tag.equals("layout/view_word_web_0")) {
                    return com.th.waterApp.R.layout.view_word_web;
                }
                break;
            }
            case 1138546086: {
                if (tag.equals("layout/fragment_native_mail_0")) {
                    return com.th.waterApp.R.layout.fragment_native_mail;
                }
                break;
            }
            case 2005100389: {
                if (tag.equals("layout/activity_corporate_domain_list_0")) {
                    return com.th.waterApp.R.layout.activity_corporate_domain_list;
                }
                break;
            }
            case -953142866: {
                if (tag.equals("layout/fragment_news_0")) {
                    return com.th.waterApp.R.layout.fragment_news;
                }
                break;
            }
            case -2055775447: {
                if (tag.equals("layout/activity_setting_corporate_domain_0")) {
                    return com.th.waterApp.R.layout.activity_setting_corporate_domain;
                }
                break;
            }
            case -271977457: {
                if (tag.equals("layout/activity_contacts_0")) {
                    return com.th.waterApp.R.layout.activity_contacts;
                }
                break;
            }
            case -654798631: {
                if (tag.equals("layout/activity_detailed_information_0")) {
                    return com.th.waterApp.R.layout.activity_detailed_information;
                }
                break;
            }
            case -1346794630: {
                if (tag.equals("layout/fragment_word_web_0")) {
                    return com.th.waterApp.R.layout.fragment_word_web;
                }
                break;
            }
            case 143693652: {
                if (tag.equals("layout/activity_chat_0")) {
                    return com.th.waterApp.R.layout.activity_chat;
                }
                break;
            }
            case -73590024: {
                if (tag.equals("layout/title_bar_0")) {
                    return com.th.waterApp.R.layout.title_bar;
                }
                break;
            }
            case 1160832297: {
                if (tag.equals("layout/activity_contact_info_0")) {
                    return com.th.waterApp.R.layout.activity_contact_info;
                }
                break;
            }
            case -551209258: {
                if (tag.equals("layout/item_corporate_domain_0")) {
                    return com.th.waterApp.R.layout.item_corporate_domain;
                }
                break;
            }
            case 533978585: {
                if (tag.equals("layout/activity_search_message_im_0")) {
                    return com.th.waterApp.R.layout.activity_search_message_im;
                }
                break;
            }
            case -427327113: {
                if (tag.equals("layout/activity_contact_setting_0")) {
                    return com.th.waterApp.R.layout.activity_contact_setting;
                }
                break;
            }
            case -622305191: {
                if (tag.equals("layout/activity_tlinsetting_0")) {
                    return com.th.waterApp.R.layout.activity_tlinsetting;
                }
                break;
            }
            case -200159466: {
                if (tag.equals("layout/activity_workbench_setting_0")) {
                    return com.th.waterApp.R.layout.activity_workbench_setting;
                }
                break;
            }
            case 996854738: {
                if (tag.equals("layout/activity_tlinmain_0")) {
                    return com.th.waterApp.R.layout.activity_tlinmain;
                }
                break;
            }
            case -1599549351: {
                if (tag.equals("layout/activity_picture_select_0")) {
                    return com.th.waterApp.R.layout.activity_picture_select;
                }
                break;
            }
            case -404854442: {
                if (tag.equals("layout/item_recent_search_0")) {
                    return com.th.waterApp.R.layout.item_recent_search;
                }
                break;
            }
            case 196397065: {
                if (tag.equals("layout/fragment_works_0")) {
                    return com.th.waterApp.R.layout.fragment_works;
                }
                break;
            }
            case -212212858: {
                if (tag.equals("layout/activity_set_tlin_url_0")) {
                    return com.th.waterApp.R.layout.activity_set_tlin_url;
                }
                break;
            }
            case -1273278781: {
                if (tag.equals("layout/activity_update_pwd_0")) {
                    return com.th.waterApp.R.layout.activity_update_pwd;
                }
                break;
            }
            case -894236921: {
                if (tag.equals("layout/activity_update_name_0")) {
                    return com.th.waterApp.R.layout.activity_update_name;
                }
                break;
            }
            case -1021484411: {
                if (tag.equals("layout/activity_search_contact_0")) {
                    return com.th.waterApp.R.layout.activity_search_contact;
                }
                break;
            }
            case -1016538590: {
                if (tag.equals("layout/activity_update_email_0")) {
                    return com.th.waterApp.R.layout.activity_update_email;
                }
                break;
            }
            case -1690425957: {
                if (tag.equals("layout/activity_account_safe_0")) {
                    return com.th.waterApp.R.layout.activity_account_safe;
                }
                break;
            }
            case 1413299358: {
                if (tag.equals("layout/activity_update_mobile_0")) {
                    return com.th.waterApp.R.layout.activity_update_mobile;
                }
                break;
            }
            case -2050367316: {
                if (tag.equals("layout/activity_search_message_0")) {
                    return com.th.waterApp.R.layout.activity_search_message;
                }
                break;
            }
            case -199758072: {
                if (tag.equals("layout/activity_common_contact_0")) {
                    return com.th.waterApp.R.layout.activity_common_contact;
                }
                break;
            }
            case 1788693967: {
                if (tag.equals("layout/activity_preview_file_0")) {
                    return com.th.waterApp.R.layout.activity_preview_file;
                }
                break;
            }
        }
        // Shared exit for hashes that match no label and for hash matches whose text differed.
        return 0;
    }

    /**
     * Returns the name stored at position localId in InnerBrLookup.sKeys, so ids 0 to 3 give
     * "_all", "beanData", "data" and "keyWord" in that order; for example, localId 2 returns
     * "data".
     */
    String convertBrIdToString(int localId) {
        // Both bounds are checked because a negative index, or one equal to the array length,
        // would throw ArrayIndexOutOfBoundsException; with four names, localId 4 or -1 returns
        // null instead.
        if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
            return InnerBrLookup.sKeys[localId];
        }
        // null signals an id that has no name in the table.
        return null;
    }

    /**
     * Keeping the table in a nested static class means the array is built only when that class is
     * initialised, which the language does on the first read of sKeys rather than when
     * DataBinderMapper loads.
     */
    private static class InnerBrLookup {
        /**
         * An entry's position is its id. Inserting or reordering entries shifts every later name,
         * so any int id held elsewhere would then resolve to a different string.
         */
        static String[] sKeys = new String[]{
            "_all",
            "beanData",
            "data",
            "keyWord"};
    }
}
