/*
 * Plain JUnit checks, without Robolectric, for the two reply observers and the JSON helper. Both
 * observers write their verdict into the shared field got, so each assertion reads how the latest
 * onNext or onError call was routed. BaseObserver chooses between success and code error by the
 * reply's success flag, and XCBaseObserver by a status of 0. Both sort throwables into network and
 * other failures. GsonUtil.jsonToBean must return null for scanned text that is not a matching
 * JSON object.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.accounts.NetworkErrorException;

import asy.BaseObserver;
import asy.XCBaseObserver;
import asy.bean.BaseEntity;
import asy.bean.SaoMaBean;
import asy.bean.XCBaseEntity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import main.top.util.GsonUtil;

import org.junit.Test;

/** How the portal's observers route a reply, and how scanned text becomes a bean. */
public class PortalRulesTest {
    /**
     * Overwritten by every callback, so each assertion checks only the newest routing.
     */
    private String got;

    /**
     * Each callback writes a prefix naming itself, then its data, so the string shows both the
     * path taken and the values passed.
     */
    private final BaseObserver<String> portal = new BaseObserver<String>() {
        @Override
        protected void onSuccess(String s, String msg) {
            got = "success " + s + " " + msg;
        }

        @Override
        protected void onCodeError(String code, String msg) {
            got = "code " + code + " " + msg;
        }

        @Override
        protected void onFailure(Throwable e, boolean isNetWorkError) {
            got = "failure " + isNetWorkError;
        }
    };

    private final XCBaseObserver<String> patrol = new XCBaseObserver<String>() {
        @Override
        protected void onSuccess(String s, String msg) {
            got = "success " + s + " " + msg;
        }

        @Override
        protected void onCodeError(String code, String msg) {
            got = "code " + code + " " + msg;
        }

        @Override
        protected void onFailure(Throwable e, boolean isNetWorkError) {
            got = "failure " + isNetWorkError;
        }
    };

    /**
     * Message and data are fixed to m and d, so only the flag and code vary between replies.
     */
    private static BaseEntity<String> reply(boolean success, String code) {
        BaseEntity<String> e = new BaseEntity<>();
        e.success = success;
        e.code = code;
        e.message = "m";
        e.data = "d";
        return e;
    }

    /**
     * The patrol reply carries its data in payload and its verdict in status instead of a flag.
     */
    private static XCBaseEntity<String> xcReply(String status) {
        XCBaseEntity<String> e = new XCBaseEntity<>();
        e.status = status;
        e.message = "m";
        e.payload = "p";
        return e;
    }

    @Test
    public void baseObserverRoutesBySuccessFlagAndFailureKind() {
        // success true goes to onSuccess with the data first, then the message.
        portal.onNext(reply(true, "0"));
        assertEquals("success d m", got);
        // success false goes to onCodeError with the reply's code and message.
        portal.onNext(reply(false, "401"));
        assertEquals("code 401 m", got);
        // Each of these four throwables is reported as a network failure.
        for (Throwable network : new Throwable[] {new ConnectException(), new TimeoutException(), new NetworkErrorException(), new UnknownHostException()}) {
            portal.onError(network);
            assertEquals("failure true", got);
        }
        // A SocketTimeoutException is also reported as a network failure.
        portal.onError(new SocketTimeoutException("timeout"));
        assertEquals("failure true", got);
        // Any other throwable is a failure with isNetWorkError false.
        portal.onError(new IllegalStateException());
        assertEquals("failure false", got);
    }

    @Test
    public void xcObserverRoutesByStatusZero() {
        // Status 0 counts as success; status 2 goes to onCodeError with that status as the code.
        patrol.onNext(xcReply("0"));
        assertEquals("success p m", got);
        patrol.onNext(xcReply("2"));
        assertEquals("code 2 m", got);
        patrol.onError(new ConnectException());
        assertEquals("failure true", got);
        patrol.onError(new RuntimeException());
        assertEquals("failure false", got);
    }

    @Test
    public void handlerExceptionsStayInsideTheObserver() {
        new BaseObserver<String>() {
            @Override
            protected void onSuccess(String s, String msg) {
                throw new IllegalStateException("handler fails");
            }

            @Override
            protected void onCodeError(String code, String msg) {
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
            }
        }.onNext(reply(true, "0"));
    }

    @Test
    public void jsonToBeanReadsTheBeanAndGivesNullForOtherText() {
        // A JSON object with both fields fills both getters.
        SaoMaBean bean = (SaoMaBean) GsonUtil.jsonToBean("{\"mask\":\"k\",\"sessionId\":\"s1\"}", SaoMaBean.class);
        assertEquals("k", bean.getMask());
        assertEquals("s1", bean.getSessionId());
        // A URL, a JSON array and cut-off JSON all give null instead of throwing, so scanned text
        // that is not a login code can be told apart.
        assertNull(GsonUtil.jsonToBean("http://example.org/qr", SaoMaBean.class));
        assertNull(GsonUtil.jsonToBean("[\"k\",\"s1\"]", SaoMaBean.class));
        assertNull(GsonUtil.jsonToBean("{\"mask\":", SaoMaBean.class));
    }
}
