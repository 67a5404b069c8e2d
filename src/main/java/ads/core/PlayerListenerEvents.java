/*
 * Static methods named after Player.Listener callbacks, each taking a listener plus that event's
 * arguments. Every body is empty, so none of them calls the listener or reads its arguments, and
 * calling any of them has no effect.
 */
package ads.core;

import io.bidmachine.media3.common.AudioAttributes;
import io.bidmachine.media3.common.DeviceInfo;
import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.MediaMetadata;
import io.bidmachine.media3.common.Metadata;
import io.bidmachine.media3.common.PlaybackException;
import io.bidmachine.media3.common.PlaybackParameters;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.Timeline;
import io.bidmachine.media3.common.TrackSelectionParameters;
import io.bidmachine.media3.common.Tracks;
import io.bidmachine.media3.common.VideoSize;
import io.bidmachine.media3.common.text.CueGroup;

import java.util.List;

public abstract class PlayerListenerEvents {
    public static void onPlaybackStateChanged(Player.Listener listener, int state) {
    }

    public static void onSeekBackIncremented(Player.Listener listener, long ms) {
    }

    public static void onSeekForwardIncremented(Player.Listener listener, long ms) {
    }

    public static void onLoadingChanged(Player.Listener listener, boolean isLoading) {
    }

    public static void onIsPlayingChanged(Player.Listener listener, boolean isPlaying) {
    }

    /**
     * Unlike the Info and Reason variants below, this overload takes two ints; like them, it
     * ignores them.
     */
    public static void onPositionDiscontinuity(Player.Listener listener, int oldIndex, int newIndex) {
    }

    public static void onTimelineChanged(Player.Listener listener, Timeline timeline, int reason) {
    }

    public static void onTrackSelectionParametersChanged(Player.Listener listener, TrackSelectionParameters params) {
    }

    public static void onTracksChanged(Player.Listener listener, Tracks tracks) {
    }

    public static void onVideoSizeChanged(Player.Listener listener, VideoSize size) {
    }

    public static void onVolumeChanged(Player.Listener listener, float volume) {
    }

    public static void onAudioAttributesChanged(Player.Listener listener, AudioAttributes attrs) {
    }

    public static void onAudioSessionIdChanged(Player.Listener listener, int sessionId) {
    }

    public static void onAvailableCommandsChanged(Player.Listener listener, Player.Commands commands) {
    }

    public static void onCues(Player.Listener listener, CueGroup group) {
    }

    public static void onCuesChanged(Player.Listener listener, List cues) {
    }

    public static void onDeviceInfoChanged(Player.Listener listener, DeviceInfo info) {
    }

    public static void onDeviceVolumeChanged(Player.Listener listener, int volume, boolean muted) {
    }

    public static void onEvents(Player.Listener listener, Player player, Player.Events events) {
    }

    /**
     * Has the same signature as onLoadingChanged above, and both are empty.
     */
    public static void onIsLoadingChanged(Player.Listener listener, boolean isLoading) {
    }

    public static void onSkipSilenceEnabledChanged(Player.Listener listener, boolean enabled) {
    }

    public static void onShuffleModeEnabledChanged(Player.Listener listener, boolean enabled) {
    }

    public static void onMaxSeekToPreviousPositionChanged(Player.Listener listener, long ms) {
    }

    public static void onMediaItemTransition(Player.Listener listener, MediaItem item, int reason) {
    }

    public static void onMediaMetadataChanged(Player.Listener listener, MediaMetadata metadata) {
    }

    public static void onMetadata(Player.Listener listener, Metadata metadata) {
    }

    public static void onPlayWhenReadyChanged(Player.Listener listener, boolean playWhenReady, int reason) {
    }

    public static void onPlaybackParametersChanged(Player.Listener listener, PlaybackParameters params) {
    }

    public static void onPlaybackSuppressionReasonChanged(Player.Listener listener, int reason) {
    }

    public static void onRepeatModeChanged(Player.Listener listener, int repeatMode) {
    }

    public static void onPlayerError(Player.Listener listener, PlaybackException error) {
    }

    public static void onPlayerErrorChanged(Player.Listener listener, PlaybackException error) {
    }

    public static void onPlayerStateChanged(Player.Listener listener, boolean playWhenReady, int playbackState) {
    }

    public static void onPlaylistMetadataChanged(Player.Listener listener, MediaMetadata metadata) {
    }

    public static void onPositionDiscontinuityReason(Player.Listener listener, int reason) {
    }

    /**
     * Ignores the old and new PositionInfo and the reason alike.
     */
    public static void onPositionDiscontinuityInfo(Player.Listener listener, Player.PositionInfo oldInfo, Player.PositionInfo newInfo, int reason) {
    }

    public static void onRenderedFirstFrame(Player.Listener listener) {
    }
}
