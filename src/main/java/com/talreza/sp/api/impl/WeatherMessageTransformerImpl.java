/*
 * Renders a list of observation records, each a map with a "category" code and an "obsrValue"
 * string, as Korean text with one numbered line per recognised category. Records are walked in
 * list order and each appends at most one line to one shared buffer, so the output order follows
 * the input, not the numbering, and unknown categories add nothing.
 */
package com.talreza.sp.api.impl;

import com.talreza.sp.api.MessageTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherMessageTransformerImpl implements MessageTransformer {

	@Override
	public String transformMessage(List<Map<String, Object>> result) {

		// Null or empty input skips the loop and returns an empty string.
		StringBuffer sb = new StringBuffer();

		if(result != null && result.size()>0){
			for (int i = 0; i < result.size(); i++) {

				// Each element must be a HashMap or this cast throws ClassCastException; a missing
				// category makes c null, and the equals calls below then throw
				// NullPointerException.
				HashMap<String, Object> map = (HashMap<String, Object>) result.get(i);

				String c = (String)map.get("category");
				String v = (String)map.get("obsrValue");

				if(c.equals("LGT")){
					switch(v){
						case "0":
							sb.append("1. 낙뢰: 확률없음\n"); break;
						case "1":
							sb.append("1. 낙뢰 : 낮음\n"); break;
						case "2":
							sb.append("1. 낙뢰 : 보통\n"); break;
						case "3":
							sb.append("1. 낙뢰 : 높음\n"); break;
						default:
							sb.append("1. 낙뢰 : 없음\n"); break;
					}
				}else if(c.equals("PTY")){
					// Code 0 and any unlisted code print the same label.
					switch(v){
						case "1":
							sb.append("2. 강수형태 : 비\n"); break;
						case "2":
							sb.append("2. 강수형태 : 비/눈(진눈개비)\n"); break;
						case "3":
							sb.append("2. 강수형태 : 눈\n"); break;
						case "0":
							sb.append("2. 강수형태 : 없음\n"); break;
						default:
							sb.append("2. 강수형태 : 없음\n"); break;
					}
				}else if(c.equals("REH")){
					sb.append("3. 습도 : "+v+"(%)\n");
				}else if(c.equals("SKY")){
					switch(v){
						case "1":
							sb.append("4. 하늘상태 : 맑음\n"); break;
						case "2":
							sb.append("4. 하늘상태 : 구름조금\n"); break;
						case "3":
							sb.append("4. 하늘상태 : 구름많음\n"); break;
						case "4":
							sb.append("4. 하늘상태 : 흐림\n"); break;
						default:
							sb.append("4. 하늘상태 : 맑음\n"); break;
					}
				}else if(c.equals("T1H")){
					sb.append("5. 기온 : "+v+"(℃)\n");
				}else if(c.equals("VEC")){

					// Non-numeric text throws NumberFormatException. The circle is cut into eight
					// half-open 45-degree bands, e.g. 200 falls in [180, 225) and prints S-SW;
					// values below 0 or at 360 and above append no line at all.
					float fv = Float.parseFloat(v);

					if(fv >=0 && fv < 45){
						sb.append("6. 풍향 : N-NE\n");
					}else if(fv >=45 && fv < 90){
						sb.append("6. 풍향 : NE-E\n");
					}else if(fv >=90 && fv < 135){
						sb.append("6. 풍향 : E-SE\n");
					}else if(fv >=135 && fv < 180){
						sb.append("6. 풍향 : SE-S\n");
					}else if(fv >=180 && fv < 225){
						sb.append("6. 풍향 : S-SW\n");
					}else if(fv >=225 && fv < 270){
						sb.append("6. 풍향 : SW-W\n");
					}else if(fv >=270 && fv < 315){
						sb.append("6. 풍향 : W-NW\n");
					}else if(fv >=315 && fv < 360){
						sb.append("6. 풍향 : NW-N\n");
					}

				}else if(c.equals("UUU")){
					sb.append("7. 동서풍속 : "+v+"(m/s)\n");
				}else if(c.equals("VVV")){
					sb.append("8. 남북풍속 : "+v+"(m/s)\n");
				}else if(c.equals("WSD")){
					sb.append("9. 풍속 : "+v+"(m/s)\n");
				}
			}
		}

		return sb.toString();
	}

}
