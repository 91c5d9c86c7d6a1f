package com.tortatix.zennozo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class GamePopup {

    //this class provides a popup WebView placed on top of the activity's view hierarchy, which can be used to display a webpage

    //callback listener
    private CallbackListener listener;

    //the webview used to load the webpage
    private WebView webView;

    //a Unity activity reference
    private Activity unityActivity;

    //callbacks delivered to the host
    public interface CallbackListener {
        void  OnPageLoaded(String url, String message);
        void  OnJavaScript(String data);
        void  OnClose(boolean backKey, int totalRight, int totalQuestions);
    }

    //default constructor that falls back to fullscreen mode
    public GamePopup(Activity activity, CallbackListener _listener) {
        this(activity, _listener, 0, 0,
                activity.getWindow().getDecorView().getWidth(),
                activity.getWindow().getDecorView().getHeight());
    }

    //constructor that accepts screen dimensions
    public GamePopup(final Activity activity, CallbackListener _listener,
                     final int x, final int y, final int width, final int height) {
        unityActivity = activity;
        listener = _listener;
        final GamePopupJSInterface jsBridge = new GamePopupJSInterface(this);

        //run on UI thread as the WebView cannot otherwise be created
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    //create a WebView
                    webView = new WebView(activity);
                    //initialize the webView

                    webView.clearCache(true);
                    //set the width and height, and margins of the view
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                    lp.leftMargin = x;
                    lp.topMargin = y;

                    //add the view so we can load the webpage
                    ((ViewGroup) activity.getWindow().getDecorView()).addView(webView, lp);
                    ((ViewGroup) activity.getWindow().getDecorView()).bringChildToFront(webView);
                    //set a listener for JavaScript callbacks
                    webView.addJavascriptInterface(jsBridge, "bridge");
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setSupportZoom(false);
                    webSettings.setMinimumFontSize(1);
                    webSettings.setMinimumLogicalFontSize(1);
                    webSettings.setJavaScriptEnabled(true);
                    //disable caching
                    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webSettings.setMediaPlaybackRequiresUserGesture(false);
                    webSettings.setAllowFileAccessFromFileURLs(true);
                    webSettings.setAllowUniversalAccessFromFileURLs(true);
                    webSettings.setAllowFileAccess(true);

                    //transparent background
                    webView.setBackgroundColor(Color.TRANSPARENT);

                    //forward console messages to the log
                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public boolean onConsoleMessage(ConsoleMessage cm) {
                            Log.d("Webview", cm.message());

                            return true;
                        }
                    });

                    //report page loads and errors to the listener, and hand non-web links to the OS
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, final String url) {
                            super.onPageFinished(view, url);
                            android.os.Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.OnPageLoaded(url, "");
                                }
                            });
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, final String description, final String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                            android.os.Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.OnPageLoaded(failingUrl, description);
                                }
                            });
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://") || url.startsWith("javascript:")) {
                                return false;
                            }
                            // Otherwise allow the OS to handle it
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                view.getContext().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                //no installed app handles this link; the popup stays as it is
                            }
                            return true;
                        }
                    });
                    notify();
                }
            }
        };

        //block until the WebView has been created on the UI thread
        synchronized (runnable) {
            unityActivity.runOnUiThread(runnable);
            try {
                //on the UI thread the runnable has already run, so there is nothing to wait for
                while (webView == null) runnable.wait();
            }
            catch(InterruptedException ex)
            {
            }
        }
    }

    //method that can adjust the size or position of the popup view at runtime
    public void SetPosition(final int x, final int y, final int width, final int height) {
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //set the width and height, and margins of the view
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width, height);
                layoutParams.leftMargin = x;
                layoutParams.topMargin = y;
                webView.setLayoutParams(new FrameLayout.LayoutParams(layoutParams));
            }
        });
    }

    //the class we use to communicate from the webview to the CallbackListener
    public class GamePopupJSInterface {
        private GamePopup popup;

        GamePopupJSInterface(GamePopup _popup) {
            popup = _popup;
        }

        @JavascriptInterface
        public void hello() {
            Log.d("Webview", "hello");
        }

        @JavascriptInterface
        public void close(boolean backKey, int totalRight, int totalQuestions) {
            popup.OnClose(backKey, totalRight, totalQuestions);
        }
    }

    //explicit method the user can call to close the popup
    public void Close() {
        if (webView != null) {
            //have to do this on the UI thread
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView == null) return; //the page closed it already
                    ((ViewGroup)webView.getParent()).removeView(webView);
                    webView.destroy();
                    webView = null;
                }
            });
        }
        listener = null; //release the listener
    }

    //this method loads arbitrary HTML into the webView
    public void LoadHTML(final String html, final String baseUrl) {
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //call the loadDataWithBaseURL method with UTF-8 encoding and the baseURL as set by the user
                webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
            }
        });
    }

    //this method loads and navigates to a different URL asynchronously into the webView
    public void LoadURL(final String url) {
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //load the URL
                webView.loadUrl(url);
            }
        });
    }

    public void EvaluateJavaScript(final String js) throws UnsupportedOperationException {
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(final String value) {
                        android.os.Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.OnJavaScript(value);
                            }
                        });
                    }
                });
            }
        });
    }

    //called from the JavaScript bridge; notifies the listener and removes the popup
    protected void OnClose(final boolean backKey, final int totalRight, final int totalQuestions) {
        android.os.Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
            if (listener == null) return; //already closed by the host or an earlier close
            listener.OnClose(backKey, totalRight, totalQuestions);
            if (webView != null) { //the host may have called Close() from OnClose
                ((ViewGroup)webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            }
            listener = null;
            }
        });
    }
}
