// Stand-in for OmRecorder (omrecorder): a chunk of recorded audio.
package omrecorder;

public interface AudioChunk {
    double maxAmplitude();
}
