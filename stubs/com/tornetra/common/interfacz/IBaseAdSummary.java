// Stand-in for the mediation SDK's adapter entry: each network's ExistsCheck hands out its executors.
package com.tornetra.common.interfacz;

import android.content.Context;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;

public interface IBaseAdSummary {

    void init(Context context, AdSourceConfig config);

    BaseBanner getBanner(Context context, Network network, int screenHeight, int screenWidth);

    BaseInterstitial getInterstitial(Context context, Network network);

    BaseVideo getVideo(Context context, Network network);

    BaseSplash getSplash(Context context, Network network);

    BaseNative getNative(Context context, Network network, int position);

    BaseNativeViewHolder getNativeViewHolder();

    BaseQueryPrice getQueryPrice();
}
