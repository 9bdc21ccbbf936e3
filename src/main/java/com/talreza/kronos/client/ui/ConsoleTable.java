/*
 * Renders rows of strings as a fixed-width text table under a centred title. setData and add keep
 * maxLength at the longest cell, and every cell is padded to that length before being centred in
 * its slot. add fills rows of colCount cells. draw builds the borders and rows, or, when there is
 * no data, the title with a fixed message.
 */
package com.talreza.kronos.client.ui;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsoleTable {

	final static Logger logger = LoggerFactory.getLogger(ConsoleTable.class);
	
	String title;
	List<List<String>> data;
	String titleLine = "=";
	String line = "-";
	String bar = "|";
	
	int width;
	int height;
	/**
	 * Width multiplier: each drawn line is width*Z characters, so a width of 20 gives 40. draw
	 * also makes Z passes, printing the title on the first pass and the data rows on every later
	 * pass.
	 */
	int Z = 2;
	int colCount;
	int maxLength;
	
	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getColCount() {
		return colCount;
	}

	public void setColCount(int colCount) {
		this.colCount = colCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBar() {
		return bar;
	}

	public void setBar(String bar) {
		this.bar = bar;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public List<List<String>> getData() {
		return data;
	}

	/**
	 * Replaces maxLength with the longest cell in the new data, even when that is shorter than
	 * before.
	 */
	public void setData(List<List<String>> data) {

		int l = 0;
		for(List<String> list : data) {
			for(String d : list) {
				if(d.length() > l) {
					l = d.length(); 
				}
			}
		}
		
		setMaxLength(l);
		this.data = data;
	}
	
	/**
	 * Right-pads to maxLength; longer strings are returned unchanged. With maxLength 15, "KKKK"
	 * becomes 4 letters followed by 11 spaces.
	 */
	public String getPadData(String d) {
		
		StringBuilder sb = new StringBuilder();
		sb.append(d);
		
		if( getMaxLength() > d.length()) {
			for( int i = 0; i < getMaxLength()-d.length(); i++) {
				sb.append(" ");
			}
		}
		
		return sb.toString();
		
	}
	
	/**
	 * Centres the padded text in width columns. For width 20 and 15 characters: half=7,
	 * start=10-7=3, giving 3 spaces, the text, then 2 spaces. Text of at least width columns is
	 * cut to width/2-3 characters plus "..." with start spaces on each side, so a width under 6
	 * makes substring throw.
	 */
	public String getLineData(String d, int width) {
		
		String data = getPadData(d);
		StringBuilder sb = new StringBuilder();
		int half = 0;
		
		if( data.length() >= width ) {
			half = width/2/2;
		}else {
			half = data.length()/2;
		}
		
		int start = width/2 - half;
		
		if( data.length() >= width ) {

			for( int i = 0; i < start; i++) {
				sb.append(" ");
			}
			
			sb.append(data.substring( 0, width/2-3) ).append("...");
			
			for( int i = 0; i < start; i++) {
				sb.append(" ");
			}
			
		}else {

			for( int i = 0; i < start; i++) {
				sb.append(" ");
			}
			
			sb.append(data);
			
			for( int i = 0; i < width - start - data.length(); i++) {
				sb.append(" ");
			}
			
		}
		
		return sb.toString();
		
	}

	public String getTitleLine() {
		return titleLine;
	}

	public void setTitleLine(String titleLine) {
		this.titleLine = titleLine;
	}

	
	public String draw() {
			
		StringBuilder sb = new StringBuilder();
		
		// Tables with data use titleLine for the borders; an empty table uses line throughout.
		if(data != null && data.size() > 0) {
			
			for(int i = 0; i < getWidth()*Z; i++) {sb.append(getTitleLine());}sb.append("\n");
			for(int j = 0; j < Z; j++) {
				if(j==0) {
					sb.append(getLineData(getTitle(), getWidth()*Z)); sb.append("\n");
					for(int i = 0; i < getWidth()*Z; i++) {sb.append(getTitleLine());}sb.append("\n");
				}else {
					
					for(List<String> col : getData()) {
						for( String d : col) {
							// The slot width uses integer division by the row's size, so a row
							// whose size does not divide width*Z evenly comes out shorter than the
							// border.
							sb.append(getLineData(d,getWidth()*Z/col.size()) );
						}sb.append("\n");
						for(int i = 0; i < getWidth()*Z; i++) {sb.append(getLine());}sb.append("\n");
					}
					
				}
			}
			
		}else {
			
			for(int i = 0; i < getWidth()*Z; i++) {sb.append(getLine());}sb.append("\n");
			for(int j = 0; j < Z; j++) {
				if(j==0) {
					sb.append(getLineData(getTitle(), getWidth()*Z)); sb.append("\n");
					for(int i = 0; i < getWidth()*Z; i++) {sb.append(getLine());}sb.append("\n");
				}else {
					sb.append(getLineData("잠시후 다시 이용해주시기 바랍니다.", getWidth()*Z)); sb.append("\n");
					for(int i = 0; i < getWidth()*Z; i++) {sb.append(getLine());}sb.append("\n");
				}
			}
			
		}
		
		return sb.toString();
		
	}
	
	/**
	 * Creates the data list and its first row lazily, and starts a new row once the last row holds
	 * colCount cells.
	 */
	public void add( String d ) {
		
		if(data == null) {
			data = new ArrayList<List<String>>();
		}
		
		if(data.size() == 0) {
			data.add(new ArrayList<String>());
		}
		
		if(getData().get(getData().size()-1).size() == getColCount()) {
			data.add(new ArrayList<String>());
		}
		
		if(d.length() > getMaxLength()) {
			setMaxLength(d.length());
		}
		
		getData().get(getData().size()-1).add(d);
		
	}
	
	
	/**
	 * Demo: 80 cells in two columns make 40 rows, logged at debug level.
	 */
	public static void main(String[] args) {
		
		ConsoleTable ct = new ConsoleTable();
		
		ct.setTitle("크로노스 정보");
		ct.setWidth(20);
		ct.setHeight(10);
		ct.setColCount(2);
		
		for(int i = 0; i < 20; i++) {
			ct.add("KKKKKKKKP");
			ct.add("KKKK");
			ct.add("KKKKKKKKPSDFSDF");
			ct.add("KKKKKP");
		}
		
		logger.debug("" + ct.draw());
		
	}
	
}
