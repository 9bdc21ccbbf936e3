/*
 * Tests ParserImpl, which turns a fixed-width byte record into a map using a list of
 * comma-separated field specs, and builds such a record back from a map. Each spec gives a name, a
 * type and a width, followed by optional parts. On input these can be a second name with the flag
 * Y; on output, a pad side L, R or N with its pad character. Byte fields are read as numbers in
 * the byte order that setLittleEndian sets, and validators see a field's raw text before it is
 * trimmed.
 */
package com.talreza.kronos.trans;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talreza.kronos.MCCEParser;
import com.talreza.kronos.impl.ParserImpl;
import com.talreza.kronos.mcce.Validator;
import com.talreza.kronos.trans.impl.MessageObjectImpl;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ParserImplTest {
	/**
	 * Name, count, code and price take 8, 4, 2 and 6 bytes, 20 in all; the Y on name also stores
	 * it under user.
	 */
	static final List<String> IN = List.of("name,String,8,N,user,Y", "count,Integer,4,N", "code,Byte,2,N", "price,Double,6,N");

	static byte[] record() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// name padded to 8 bytes, followed by count as 0042.
		out.write("kim     0042".getBytes());
		out.write(new byte[] { 1, 2 });
		out.write("012.50".getBytes());
		return out.toByteArray();
	}

	@Test
	void parsesARecordIntoTheMessageAndBuildsTheReply() throws Exception {
		ParserImpl parser = new ParserImpl();
		MessageObjectImpl message = new MessageObjectImpl();
		message.setSourceMap(new HashMap<>());
		MCCEParser p = parser;
		assertSame(message.getSourceMap(), p.parse(record(), 0, IN, message.getSourceMap()));
		Map<String, Object> in = message.getSourceMap();
		assertEquals("kim", in.get("name"));
		assertEquals("kim", in.get("user"));
		assertEquals("42", in.get("count"));
		// Bytes 1 and 2 read big-endian give 1 × 256 + 2 = 258.
		assertEquals("258", in.get("code"));
		assertEquals("12.5", in.get("price"));

		parser.setLittleEndian(true);
		parser.setSource(record());
		parser.setPosition(12);
		// Position 12 (8 + 4) is the code field; little-endian reads 2 × 256 + 1 = 513.
		assertEquals("513", p.parse(List.of("code,Byte,2,N")).get("code"));

		message.setDestinationMap(in);
		// count is left-padded with 0 to 6, name right-padded with _ to 5, and price, at width 0,
		// is written unpadded.
		List<String> out = List.of("count,String,6,N,x,L,0", "memo,String,3,N", "name,String,5,N,x,R,_", "price,String,0,N");
		// an absent field (memo) keeps its width as zero bytes, in a joined record as in a fixed-size one
		byte[] built = p.makeByte(0, out, message.getDestinationMap());
		assertEquals("000042\0\0\0kim__12.5", new String(built));
		// 6 + 3 + 5 + 4 = 18 bytes, so the fixed-size build matches the joined one.
		assertArrayEquals(built, p.makeByte(18, out, message.getDestinationMap()));
	}

	@Test
	void euckrFieldIsEncodedAndPaddedInBytes() throws Exception {
		ParserImpl p = new ParserImpl();
		Map<String, Object> in = Map.of("name", "홍길동", "code", "A-19");
		// The three Hangul syllables take 6 bytes in EUC-KR, so padding to 16 adds 10 spaces, not
		// 13.
		byte[] built = p.makeByte(20, List.of("name,euckr,16,N,x,R, ", "code,String,4,N"), in);
		assertArrayEquals("홍길동          A-19".getBytes("EUC-KR"), built);
		// Parsing trims the padding and gives back the original map.
		assertEquals(in, p.parse(built, 0, List.of("name,euckr,16,N,name,Y", "code,String,4,N")));
	}

	@Test
	void paddingAndValidation() throws Exception {
		ParserImpl p = new ParserImpl();
		assertEquals("000a1", p.padding("a1", 5, "L", "0"));
		assertEquals("ab**", p.padding("ab", 4, "R", "*"));
		// A value longer than the width is kept whole.
		assertEquals("abcdef", p.padding("abcdef", 4, "R", "*"));
		// N means no padding.
		assertEquals("ab", p.padding("ab", 4, "N", "*"));

		HashMap<String, Validator> validators = new HashMap<>();
		validators.put("name", v -> v.startsWith("kim "));
		p.setValidator(validators);
		p.parse(record(), 0, IN); // checked before the trim
		validators.put("name", v -> v.equals("lee"));
		// A failing validator throws with the field name in the message.
		Exception e = assertThrows(Exception.class, () -> p.parse(record(), 0, IN));
		assertEquals("Validator Exception [name]", e.getMessage());
	}
}
