/*
 * Holds the banner unit, premium checker and ad listener, copied from its Builder at build time;
 * only the ready callback can change afterwards. isPremium and notifyReady call into the stored
 * functions each time they are asked.
 */
package ads.core;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtafen.sdkx.LaunchAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * SdkxConfig with the values given to its Builder. The ad code reads the banner unit, the premium
 * check and the ad listener; the other settings are taken and not kept.
 */
public final class SdkxConfigImpl implements SdkxConfig {
    private final String bannerUnitId;
    private final Function0<Boolean> premiumChecker;
    private final AdEventListener adListener;
    /**
     * Not final: it is set after build, and each later setOnReadyCallback replaces it.
     */
    private Function0<Unit> onReadyCallback;

    private SdkxConfigImpl(Builder builder) {
        bannerUnitId = builder.bannerUnitId;
        premiumChecker = builder.premiumChecker;
        adListener = builder.adListener;
    }

    @Override
    public void setOnReadyCallback(Function0<Unit> callback) {
        onReadyCallback = callback;
    }

    @Override
    public void notifyReady() {
        // The callback stays stored, so each notifyReady call runs it again.
        if (onReadyCallback != null) {
            onReadyCallback.invoke();
        }
    }

    @Override
    public String getBannerUnitId() {
        return bannerUnitId;
    }

    @Override
    public AdEventListener getAdListener() {
        return adListener;
    }

    @Override
    public boolean isPremium() {
        // The checker runs on every call, so a change in premium state shows at once; with no
        // checker the answer is false.
        return premiumChecker != null && premiumChecker.invoke();
    }

    public static final class Builder {
        private String bannerUnitId;
        private Function0<Boolean> premiumChecker;
        private AdEventListener adListener;

        /** The banner unit; debug marks a debug build. */
        public Builder setBannerUnitId(String bannerUnitId, boolean debug) {
            // Only the unit id is stored; the debug flag is not read.
            this.bannerUnitId = bannerUnitId;
            return this;
        }

        public Builder setPluginVersion(String pluginVersion) {
            return this;
        }

        /** Told about the SDK's launch actions. */
        public Builder setLaunchActionHandler(Function2<AppCompatActivity, LaunchAction, Unit> handler) {
            return this;
        }

        public Builder enableSplash() {
            return this;
        }

        public Builder enableInterstitial() {
            return this;
        }

        /** Says whether the user is premium (no ads). */
        public Builder setPremiumChecker(Function0<Boolean> premiumChecker) {
            this.premiumChecker = premiumChecker;
            return this;
        }

        public Builder setAdListener(AdEventListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public SdkxConfig build() {
            // The constructor copies the three fields, so changing the builder afterwards does not
            // affect a config already built.
            return new SdkxConfigImpl(this);
        }
    }
}
