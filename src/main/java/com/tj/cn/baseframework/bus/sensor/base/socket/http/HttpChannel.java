package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.google.gson.Gson;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.Map;

public class HttpChannel extends TransChannel {
    private ConnectionParam connection;
    private HttpTranseiver transeiver;
    private Gson gson = new Gson();

    @Override
    public void beforeConnect(ConnectionParam params) {
        connection = params;
    }

    @Override
    public void afterDisConnect() {

    }


    @Override
    public void process() {
        // The null check makes later calls to process do nothing, so the callback is wired and
        // onConnect fires once for the channel's lifetime.
        if (transeiver == null) {
            transeiver = TransceiverFactory.create();
            transeiver.setCallback(new TransceiverCallback() {
                @Override
                public void onSuccess(ResponseWrapper data) {
                    onReceive(data);
                }
                @Override
                public void onError(ResponseWrapper data) {
                    onReceive(data);
                }
                @Override
                public void onDisconnect() {
                   HttpChannel.this.onDisconnect();
                }
            });
            onConnect();
        }
    }

    @Override
    public void send(Wrapper wrapper) {
        HttpWrapper httpWrapper = (HttpWrapper) wrapper;
        // The wrapper's hash code is handed to the transceiver as the request tag. HttpTranseiver
        // copies such a tag onto the ResponseWrapper it reports.
        String tag = String.valueOf(httpWrapper.hashCode());
        String url = httpWrapper.getUrl();
        Map<String, String> map = httpWrapper.getMap();
        // Method codes are 2 for GET, 3 for form POST, 4 for JSON POST and 5 for blocking POST.
        // Any other code sends nothing and reports nothing.
        switch (wrapper.getMethod()) {
            case 2: {
                url = getUrl(url);
                transeiver.get(tag, url, map);
                break;
            }
            case 3: {
                url = getUrl(url);
                transeiver.post(tag, url, map,httpWrapper.getType());
                break;
            }
            case 4: {
                url = getUrl(url);
                // The parameter map is serialized as one JSON object, for example {"id":"7"}.
                String json = gson.toJson(map);
                transeiver.postJson(tag, url, json,httpWrapper.getType());
                break;
            }
            case 5: {
                url = getUrl(url);
                // postBlock's boolean result is not used.
                transeiver.postBlock(tag, url, map);
                break;
            }
        }
    }

    private String getUrl(String url) {
        String ip = connection.getAddress();
        return "http://" + ip + url;
    }
}
