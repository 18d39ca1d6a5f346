package com.meldatec.apiadapter.channel;

import android.app.Application;

/**
 * Application base class of the SDK; AqyApplication extends it and forwards to AqyApi.
 */
public class ChannelApplication extends Application {
}
