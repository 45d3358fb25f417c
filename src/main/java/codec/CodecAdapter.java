/*
 * Empty marker type; implementations such as SyncCodecAdapter carry the codec they wrap.
 */
package codec;

public interface CodecAdapter {
}
