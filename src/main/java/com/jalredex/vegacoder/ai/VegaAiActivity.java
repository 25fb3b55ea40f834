/*
 * Hosts the AI assistant page in a WebView that is created in code and fills the screen. onCreate
 * turns on JavaScript and DOM storage, gives the page a ProjectUpdateTarget under the name VegaAi,
 * and registers back handling. It then starts the shared local server over the models folder and
 * loads the page from that server's base URL.
 */
package com.jalredex.vegacoder.ai;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.BackPressHandler;
import unnamed.LocalModelServer;
import unnamed.ProjectUpdateTarget;

/**
 * The AI assistant: a full-screen WebView showing vega_ai.html from the local server, which also
 * serves the model files from the models folder and takes imported ones with the token in the
 * page's address.
 */
public class VegaAiActivity extends AppCompatActivity
{
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page asks for the project and file with prompt(), which a WebView shows only with a
        // WebChromeClient.
        webView.setWebChromeClient(new WebChromeClient());
        // The page's scripts reach this object as VegaAi. It must be added before loadUrl, because
        // an injected object only appears on the next page load.
        webView.addJavascriptInterface(new ProjectUpdateTarget(this), "VegaAi");
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 4));
        LocalModelServer server = LocalModelServer.getInstance();
        server.start(this, LocalModelServer.getModelsDirectory(), null);
        // start runs first so the page is requested from a running server; the token goes in the
        // query string.
        webView.loadUrl(server.getBaseUrl() + "vega_ai.html?token=" + server.uploadToken);
    }
}
