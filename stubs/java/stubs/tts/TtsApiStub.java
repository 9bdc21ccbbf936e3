/*
 * Stand-in for the text-to-speech web API that com.talreza.tts.VRssTTS calls (setting
 * kronos.tts.url). It cannot speak: GET /?lang=..&text=.. answers a valid Ogg Opus file (audio/ogg)
 * of silence, 200 ms for each character of the text.
 * Run by hand: java stubs.tts.TtsApiStub [port]
 */
package stubs.tts;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class TtsApiStub {

	/** A silent 20 ms CELT frame (TOC 0xF8: full band, mono, one frame). */
	static final byte[] SILENCE = { (byte) 0xF8, (byte) 0xFF, (byte) 0xFE };

	final HttpServer server;

	public TtsApiStub(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			String text = "";
			String raw = ex.getRequestURI().getRawQuery();
			for (String kv : raw == null ? new String[0] : raw.split("&")) {
				if (kv.startsWith("text=")) text = URLDecoder.decode(kv.substring(5), StandardCharsets.UTF_8);
			}
			byte[] body = ogg(Math.max(1, text.length()) * 10);
			ex.getResponseHeaders().set("Content-Type", "audio/ogg");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** Address to set as kronos.tts.url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** An Ogg Opus stream (RFC 7845) of the given number of silent 20 ms frames. */
	static byte[] ogg(int frames) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		head.writeBytes("OpusHead".getBytes(StandardCharsets.US_ASCII));
		head.write(1); // version
		head.write(1); // channels
		le(head, 312, 2); // pre-skip
		le(head, 48000, 4); // input sample rate
		le(head, 0, 2); // output gain
		head.write(0); // mapping family
		page(out, 0x02, 0, 0, new byte[][] { head.toByteArray() });
		ByteArrayOutputStream tags = new ByteArrayOutputStream();
		byte[] vendor = "kronos tts stand-in".getBytes(StandardCharsets.US_ASCII);
		tags.writeBytes("OpusTags".getBytes(StandardCharsets.US_ASCII));
		le(tags, vendor.length, 4);
		tags.writeBytes(vendor);
		le(tags, 0, 4);
		page(out, 0, 0, 1, new byte[][] { tags.toByteArray() });
		int seq = 2;
		for (int done = 0; done < frames; seq++) {
			int n = Math.min(250, frames - done);
			byte[][] packets = new byte[n][];
			for (int i = 0; i < n; i++) packets[i] = SILENCE;
			done += n;
			page(out, done == frames ? 0x04 : 0, done * 960L, seq, packets);
		}
		return out.toByteArray();
	}

	/** One page; each packet is shorter than 255 bytes, so it takes one lacing value. */
	static void page(ByteArrayOutputStream out, int flags, long granule, int seq, byte[][] packets) {
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		p.writeBytes("OggS".getBytes(StandardCharsets.US_ASCII));
		p.write(0);
		p.write(flags);
		le(p, granule, 8);
		le(p, 1, 4); // serial number
		le(p, seq, 4);
		le(p, 0, 4); // checksum, filled below
		p.write(packets.length);
		for (byte[] packet : packets) p.write(packet.length);
		for (byte[] packet : packets) p.writeBytes(packet);
		byte[] b = p.toByteArray();
		int crc = 0;
		for (byte x : b) {
			crc ^= (x & 0xFF) << 24;
			for (int k = 0; k < 8; k++) crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
		}
		for (int k = 0; k < 4; k++) b[22 + k] = (byte) (crc >>> (8 * k));
		out.writeBytes(b);
	}

	static void le(ByteArrayOutputStream out, long v, int bytes) {
		for (int k = 0; k < bytes; k++) out.write((int) (v >>> (8 * k)) & 0xFF);
	}

	public static void main(String[] args) throws Exception {
		TtsApiStub s = new TtsApiStub(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("kronos.tts.url=" + s.url());
	}
}
