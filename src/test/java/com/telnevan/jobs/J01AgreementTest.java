package com.telnevan.jobs;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.activity.HelloActivity;
import com.telnevan.gaojijiao.activity.WebViewActivity;
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences;

import org.junit.Test;

import cn.com.belterio.hnzikao.kotlin.login.ZikaoLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01: the user agreement on the first start. */
public class J01AgreementTest extends JobTest {

    @Test
    public void acceptGoesOnToLoginAndIsNotAskedAgain() {
        HelloActivity hello = startFromLauncher();
        assertNotNull("agreement shown on a first run", dialog());
        acceptAgreement();
        assertEquals(1, GaoJiJaoSharedPreferences.getValueInt("KEY_USER_AGREEMENT"));
        assertTrue(hello.isFinishing());
        next(ZikaoLoginActivity.class);

        startFromLauncher();
        assertNull("no agreement on the next start", dialog());
        pass(1000);
        next(ZikaoLoginActivity.class);
    }

    @Test
    public void refuseClosesTheApp() {
        HelloActivity hello = startFromLauncher();
        clickInDialog(R.id.tv_exit);
        pass(1000);
        assertTrue(hello.isFinishing());
        assertNull("nothing opens", shadowOf(app()).getNextStartedActivity());
        assertEquals(0, GaoJiJaoSharedPreferences.getValueInt("KEY_USER_AGREEMENT"));
    }

    @Test
    public void policyLinksOpenTheWebPageScreen() {
        startFromLauncher();
        TextView content = dialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[][] expected = {{"《用户隐私政策》", "用户隐私政策", "Privacy.html"}, {"《用户使用协议》", "用户使用协议", "Agreement.html"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i][0], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(content);
            WebViewActivity page = next(WebViewActivity.class);
            assertEquals(expected[i][1], ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
            WebView web = page.findViewById(R.id.multi_status_layout_content_view);
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(expected[i][2]));
        }
        assertNotNull("the agreement still waits for an answer", dialog());
    }
}
