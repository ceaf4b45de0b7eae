/*
 * Drives InterceptorRetry.intercept with a java.lang.reflect.Proxy that implements OkHttp's
 * Interceptor.Chain. The proxy's proceed hands an Answer the attempt number. The tests count
 * proceeds and record which response bodies are closed. This shows that unsuccessful responses are
 * tried up to three times, that a success stops the loop and that the third IOException is thrown
 * to the caller.
 */
package br.com.dravovio.busbrazil;

import br.com.dravovio.busbrazil.data.remote.InterceptorRetry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** The three tries every API call rests on. */
@RunWith(RobolectricTestRunner.class)
public class InterceptorRetryTest {

    private interface Answer {
        Response on(int attempt) throws IOException;
    }

    /**
     * Every proceed returns a response built on this same request.
     */
    private final Request mRequest = new Request.Builder().url("http://127.0.0.1/city").build();
    /**
     * Counts proceed calls and numbers the attempts from 1. It has to be reset to 0 before a
     * second chain is used in the same test.
     */
    private int mProceeds;
    private final List<Integer> mClosed = new ArrayList<>();

    private Interceptor.Chain chain(Answer answer) {
        return (Interceptor.Chain) Proxy.newProxyInstance(Interceptor.Chain.class.getClassLoader(),
                new Class<?>[]{Interceptor.Chain.class}, (proxy, method, args) -> {
                    // Only request and proceed are answered. Any other Chain method throws, so the
                    // test fails if the interceptor uses more of the chain.
                    if (method.getName().equals("request"))
                        return mRequest;
                    if (method.getName().equals("proceed"))
                        return answer.on(++mProceeds);
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    private Response response(int code) {
        // The body is an empty buffer whose close records the response code, so the test can see
        // which discarded responses were released.
        ResponseBody body = ResponseBody.create(null, 0, Okio.buffer(new ForwardingSource(new Buffer()) {
            @Override
            public void close() {
                mClosed.add(code);
            }
        }));
        return new Response.Builder().request(mRequest).protocol(Protocol.HTTP_1_1).code(code).message("m").body(body).build();
    }

    @Test
    public void unsuccessfulResponsesAreTriedThreeTimes() throws Exception {
        Response last = new InterceptorRetry().intercept(chain(attempt -> response(500 + attempt)));
        assertEquals(3, mProceeds);
        assertEquals(503, last.code());
        // Responses 501 and 502 were closed before the next try. The returned 503 is left open for
        // the caller.
        assertEquals(Arrays.asList(501, 502), mClosed);

        mProceeds = 0;
        // The first attempt answers 500 and the second 200, so the loop stops after two proceeds.
        Response second = new InterceptorRetry().intercept(chain(attempt -> response(attempt == 1 ? 500 : 200)));
        assertEquals(2, mProceeds);
        assertEquals(200, second.code());
    }

    @Test
    public void theThirdExceptionIsRethrown() {
        IOException thrown = assertThrows(IOException.class, () -> new InterceptorRetry().intercept(chain(attempt -> {
            throw new IOException("down " + attempt);
        })));
        assertEquals(3, mProceeds);
        // The message "down 3" shows that the exception from the last attempt is the one thrown.
        assertEquals("down 3", thrown.getMessage());
    }
}
