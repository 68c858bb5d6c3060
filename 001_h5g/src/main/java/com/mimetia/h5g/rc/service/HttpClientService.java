/*
 * Calls the ladder service's exchange endpoint over a shared Jetty HttpClient and turns the JSON
 * reply into an ExchangeResult. Spring runs init after injection to set timeouts and start the
 * client, and runs close on shutdown to stop it. exchange needs a started client and the ladder
 * address from GameletConfiguration. Any failure while building, sending or parsing is caught and
 * reported as ExchangeResult.exchangeError, so callers always get a result back.
 */
package com.mimetia.h5g.rc.service;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.conf.GameletConfiguration;
import com.mimetia.h5g.rc.aggr.ExchangeResult;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.text.StringEscapeUtils;
import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.ContentResponse;
import org.eclipse.jetty.client.api.Request;
import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HttpClientService {

    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * A single client instance is shared across all requests; it is built with a client-side SSL
     * context factory so https ladder addresses work.
     */
    private final HttpClient httpClient = new HttpClient(new SslContextFactory.Client());

    @Autowired
    private GameletConfiguration gameletConfiguration;

    public void setGameletConfiguration(GameletConfiguration gameletConfiguration) {
        this.gameletConfiguration = gameletConfiguration;
    }

    @PostConstruct
    public void init() {
        try {
            // Connect, idle and DNS timeouts are each 2 * 1000 = 2000 ms. A failed start is only
            // logged, so the bean still comes up.
            httpClient.setConnectTimeout(2 * 1000);
            httpClient.setIdleTimeout(2 * 1000);
            httpClient.setAddressResolutionTimeout(2 * 1000);
            httpClient.start();
        } catch (Exception e) {
            logger.error("http client start error", e);
        }
    }

    public ExchangeResult exchange(long globalId, String code) {
        ExchangeResult result = null;
        try {
            // String.valueOf turns a null code into the text "null" before URL encoding, so the
            // query string is always built.
            String url = gameletConfiguration.getLadderAddress() + "/ladder/leaguegm/exchange?" + "globalId="
                    + globalId + "&exchangeCode=" + URLEncoder.encode(String.valueOf(code), StandardCharsets.UTF_8.name());
            // the secret is appended only to the sent request so it never reaches the log
            Request request = httpClient.newRequest(url + "&secret=" + "YOUR_GM_SECRET");
            request.header(HttpHeader.CONTENT_TYPE, "application/json");
            // A blocking call that buffers the whole reply body before returning.
            ContentResponse response = request.send();
            // Escape sequences in the body are turned back into characters before the text is
            // parsed as JSON.
            String content = StringEscapeUtils.unescapeJson(response.getContentAsString());
            logger.info("url:{} content:{}", url, content);
            // The body must be an object whose "data" object holds message, result, itemType and
            // itemId. If any of these is missing or has the wrong type, an exception is thrown and
            // the catch below handles it.
            JsonObject json = JsonParser.parseString(content).getAsJsonObject();
            JsonObject data = json.get("data").getAsJsonObject();
			result = ExchangeResult.exchangeResult(data.get("message").getAsString(), data.get("result").getAsString(),
					data.get("itemType").getAsInt(), data.get("itemId").getAsInt());
		} catch (Exception e) {
			// Any failure, network or parsing, becomes the fixed exchangeError result, whose
			// result "exchange_error" matches none of RedeemCodeService's specific branches.
			result = ExchangeResult.exchangeError();
			logger.error("globalId:{} memberId:{} code:{} invoke ladder exchange error", 
					globalId, IdUtils.memberId(globalId), code, e);
		}
		return result;
	}

	/**
	 * Stops the shared client when the Spring context shuts down; errors are logged and not
	 * rethrown.
	 */
	@PreDestroy
	public void close() {
		try {
			httpClient.stop();
		} catch (Exception e) {
			logger.error("http client close error", e);
		}
	}
	
	/**
	 * Manual run outside Spring: the configuration is injected by hand and init and close are
	 * called explicitly around one exchange, and the result is printed as JSON.
	 */
	public static void main(String[] args) {
        GameletConfiguration gameletConfiguration = new GameletConfiguration();
        gameletConfiguration.setLadderAddress("https://ladder.example");
        HttpClientService service = new HttpClientService();
        service.setGameletConfiguration(gameletConfiguration);
        service.init();
        ExchangeResult result = service.exchange(1099611747288L, "xxxxxxx");
        System.out.println(new Gson().toJson(result));
        service.close();
    }

}
