// Stand-in for OmRecorder (omrecorder): the transport that pulls audio chunks; the project only implements its
// chunk listener.
package omrecorder;

public interface PullTransport {
    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }
}
