package com.cytatec.game;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.UserBean;
import com.cytatec.stub.GameAccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import static com.meldatec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A request built by the builder, encrypted, read back by the game-account stand-in, and its
 * answer parsed into the bean.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private final List<HttpResult<UserBean>> results = new ArrayList<>();

    private HttpResult<UserBean> login(String account, String password) throws Exception {
        // createParams gives a TreeMap, so the params are kept sorted by key.
        TreeMap<String, String> params = ApiClient.UserSession.createParams();
        params.put("account", account);
        params.put("password", password);
        ApiClient.ApiService.getApi().login(ApiClient.UserSession.toRequest(params))
                .enqueue(new ApiClient.HttpCallback<HttpResult<UserBean>>() {
                    @Override
                    public void onSuccess(HttpResult<UserBean> result) {
                        results.add(result);
                    }
                });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        // remove(0) empties the list again, so the next login waits for its own answer.
        return results.remove(0);
    }

    @Test
    public void encryptedLoginIsReadByServerAndParsed() throws Exception {
        GameAccountServer.start(18082);
        // The SDK is set up with its app id and key before the first request is built.
        GameSDK.getInstance().initSDK(RuntimeEnvironment.getApplication(), "1001", "server-key");
        // nanoTime makes the account name differ from run to run.
        String account = "api" + System.nanoTime();

        HttpResult<UserBean> first = login(account, "secret1");
        assertEquals(0, first.getCode());
        assertEquals(account, first.getResult().getAccount());
        assertTrue(first.getResult().getUserID().length() > 0);

        HttpResult<UserBean> wrong = login(account, "other");
        assertEquals(1, wrong.getCode());
        assertEquals("密码错误", wrong.getMsg());
    }
}
