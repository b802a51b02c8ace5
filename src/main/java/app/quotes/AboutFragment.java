/*
 * Builds an about screen: one TextView gets HTML made from string resources, a contact link, a
 * link to the developer's other apps and a version line, and its links are made tappable. y
 * rebuilds the menu from menu_main and hides every item it looks up, so this screen shows no
 * actions. x passes false to Q, where QuotesFragment passes true.
 */
package app.quotes;

import common.Api24Helper;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.o_2;

public class AboutFragment extends o_2 {
    public TextView aboutText;

    public AboutFragment() {
    }

    @Override
    public void x(Bundle savedInstanceState) {
        super.x(savedInstanceState);
        Q(false);
    }

    @Override
    public void y(Menu menu, MenuInflater inflater) {
        h().setTitle(o(R.string.menu_about));
        // Clearing first keeps the inflate below from adding a second copy of the menu_main items
        // when y runs again.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem sortItem = menu.findItem(R.id.action_sort);
        MenuItem copyItem = menu.findItem(R.id.copy);
        MenuItem shareItem = menu.findItem(R.id.share);
        MenuItem saveItem = menu.findItem(R.id.save);
        MenuItem saveImageItem = menu.findItem(R.id.save_image);
        // Two items are hidden by raw id because the code has no named constant for them.
        menu.findItem(2131361881).setVisible(false);
        searchItem.setVisible(false);
        sortItem.setVisible(false);
        copyItem.setVisible(false);
        shareItem.setVisible(false);
        saveItem.setVisible(false);
        saveImageItem.setVisible(false);
        menu.findItem(2131362268).setVisible(false);
    }

    @Override
    public View z(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.x(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        this.aboutText = view.findViewById(2131362332);

        // The whole string goes through fromHtml, so any tags in the resource texts are parsed
        // along with the fixed markup.
        String htmlString = o(2131886116)
                + "<br><b></b><br><a href=\"mailto:contact@app.example\">Contact Us</a>" +
                "<br><br><b><a href=\"https://play.google.com/store/apps/developer?id=Example+Developer\">"
                + o(R.string.developer_apps) + "...</a></b><br><br><b>Version: 25.07.03.1</b>";

        Spanned formattedText = null;
        // API 24 and later go through Api24Helper, and older releases use the one-argument
        // Html.fromHtml, which API 24 marks deprecated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            formattedText = Api24Helper.fromHtml(htmlString);
        } else {
            formattedText = Html.fromHtml(htmlString);
        }

        aboutText.setTextSize(23f);
        aboutText.setLinkTextColor(n().getColor(2131099709));
        aboutText.setText(formattedText);
        // Without LinkMovementMethod the anchors are drawn as links, but tapping them does
        // nothing.
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }
}
