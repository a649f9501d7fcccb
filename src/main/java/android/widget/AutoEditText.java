/*
 * An AutoCompleteTextView that suggests URL scheme prefixes, optionally preceded by entries for
 * saved MHT files. setMode picks the list and passes it to setItems, which wraps it in a simple
 * list adapter. A threshold of 1 makes suggestions appear after one typed character.
 */
package android.widget;

import com.mirono.LuaActivity;
import com.luajava.LuaException;

import java.io.File;
import java.util.Arrays;

public class AutoEditText extends AutoCompleteTextView {
    /**
     * Kept so setMode can read the "proDir" value when it builds the MHT list.
     */
    private LuaActivity activity;

    public AutoEditText(LuaActivity context) {
        super(context);
        setThreshold(1);
        activity = context;
    }

    public void setItems(String[] res) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, res);
        setAdapter(adapter);
    }

    public void setMode(int mode) {
        // Any mode other than URL or URL_MHT leaves the current adapter unchanged.
        if (mode == Mode.URL) {
            this.setItems(new String[]{"http://", "https://", "file://", "content://"});
        } else if (mode == Mode.URL_MHT) {
            try {
                String mhtDir = activity.get("proDir")+ "/mht/";
                String[] mhtList = new File(mhtDir).list();
                // list() gives null when the directory is missing or unreadable; then no items are
                // set, not even the URL prefixes.
                if (mhtList != null) {
                    String[] promptList = new String[mhtList.length];
                    int i = 0;
                    for (String name : mhtList) {
                        // Every ".mht" occurrence is removed, e.g. "a.mht" gives "@MHT(a)".
                        promptList[i++] = "@MHT(" + name.replace(".mht", "") + ")";
                    }
                    String[] urlPromptList = new String[]{"http://", "https://", "file://", "content://"};
                    // MHT entries come first and the four prefixes follow, so two files give a
                    // six-item array.
                    String[] promptList1 = Arrays.copyOf(promptList, promptList.length + urlPromptList.length);
                    System.arraycopy(urlPromptList, 0, promptList1, promptList.length, urlPromptList.length);
                    this.setItems(promptList1);
                }
            } catch (LuaException e) {
                e.printStackTrace();

            }
        }
    }

    public class Mode{
        public static final int URL = 0;
        public static final int URL_MHT = 1;
    }
}
