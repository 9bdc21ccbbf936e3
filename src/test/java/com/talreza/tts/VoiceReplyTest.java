package com.talreza.tts;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.container.common.SpringContainerPropertySingletone;
import com.talreza.kronos.impl.NonForgetfulPropertyPlaceholderConfigurer;
import com.talreza.sp.clark.impl.ActionImpl;
import com.talreza.sp.clark.impl.ActionMessageImpl;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import stubs.tts.TtsApiStub;

/**
 * ActionImpl's voice reply: VRssTTS fetches the audio from the speech stand-in (kronos.tts.url).
 */
class VoiceReplyTest {

	@Test
	void voiceReplyWritesTheAnnouncedAudioFile() throws Exception {
		TtsApiStub tts = new TtsApiStub(0);
		NonForgetfulPropertyPlaceholderConfigurer before = SpringContainerPropertySingletone.getInstance().getPropertiesStorer();
		try {
			Properties props = new Properties();
			props.setProperty("kronos.tts.url", tts.url());
			NonForgetfulPropertyPlaceholderConfigurer config = new NonForgetfulPropertyPlaceholderConfigurer();
			config.setProperties(props);
			SpringContainerPropertySingletone.getInstance().setPropertiesStorer(config);

			HashMap<String, Object> entity = new HashMap<>();
			// The audio file is written under this directory, read from the entity's
			// DOWNLOAD_PATH.
			entity.put("DOWNLOAD_PATH", Files.createTempDirectory("voice").toString());
			ActionMessageImpl am = new ActionMessageImpl();
			am.setMessage("안녕하세요 반갑습니다");
			// Turns on the voice part, so getMessage adds WITH_VOICE and VOICE_FILE.
			am.setSpeech(true);

			HashMap<String, Object> message = ActionImpl.getMessage("handler", "chat-1", entity, am);

			assertEquals("true", message.get("WITH_VOICE"));
			byte[] audio = Files.readAllBytes(Path.of((String) message.get("VOICE_FILE")));
			assertEquals("OggS", new String(audio, 0, 4, StandardCharsets.US_ASCII));
			// The first Ogg page header is 27 bytes plus a one-byte segment table, so its packet,
			// the Opus identification header, starts at offset 28.
			assertEquals("OpusHead", new String(audio, 28, 8, StandardCharsets.US_ASCII));
		} finally {
			SpringContainerPropertySingletone.getInstance().setPropertiesStorer(before);
			tts.stop();
		}
	}
}
