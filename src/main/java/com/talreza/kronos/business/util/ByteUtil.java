/*
 * Static helpers that convert between byte arrays and numbers or hex text. Multi-byte numbers are
 * written and read big-endian, most significant byte first, so a value written by setInt or
 * intToByte reads back unchanged through getInt, and the same holds for the long and short pairs.
 * hexToInt and intToHex(int, int) instead use one base-byteSize digit per byte, built on
 * makeFunction and the private power helper sqrt. The private constructor prevents instances.
 */
package com.talreza.kronos.business.util;

public class ByteUtil {
    /**
     * In hexToInt and intToHex(int, int) each byte holds one digit from 0 to 127; for example, 300
     * in two digits is {2, 44}, because 2*128+44 = 300.
     */
    private static int byteSize = 128; // 16진수 데이터 계산시 이용되는 진법
    private ByteUtil(){
    }
    
    /* byte Comparison */
    public static boolean arrayComp(byte[] src, byte[] other){
        // Returns true only when the lengths match and every byte matches. A null argument throws
        // NullPointerException, whereas isEquals returns false.
        boolean isSame=true;
        if(src.length==other.length){
            for(int i=0;i<src.length;i++){
                if(src[i] != other[i]) {
                    isSame=false;
                    break;
                }
            }
        }else{
            isSame=false;
        }
        return isSame;
    }

    /**
     * Each byte becomes two lowercase hex digits and a space, and & 0xff maps negative bytes to
     * 0-255 so there are never more than two digits; for example, {0x0A, (byte)0xFF} gives "0a ff
     * ". Arrays longer than 16 bytes start with CRLF and get another CRLF after every 16th byte.
     */
    public static String byteToHex(byte[] src){
        String hex = "";
        if( src.length > 16 ) hex = hex + "\r\n";
        for (int i=0, j=1 ; i<src.length ; i++, j++){
            hex = hex + pad0(Integer.toHexString(src[i]&0xff), 2) + " ";
            if( (src.length > 16) && ( (j%16)==0 ) ) hex = hex + "\r\n";
        }

        return hex;
    }

    /**
     * Reads src[srcPos] to src[srcPos+length-1]. The line-break test uses the whole array's
     * length, not length, and j counts within the range, so breaks fall after every 16 bytes of
     * the range.
     */
    public static String byteToHex(byte[] src, int srcPos, int length){
        String hex = "";
        if( src.length > 16 ) hex = hex + "\r\n";
        for (int i=srcPos, j=1 ; i<srcPos+length ; i++, j++){
            hex = hex + pad0(Integer.toHexString(src[i]&0xff), 2) + " ";
            if( (src.length > 16) && ( (j%16)==0 ) ) hex = hex + "\r\n";
        }

        return hex;
    }

    public static String byteToHexNoCR(byte[] src){
        String hex = "";
        for(int i=0; i<src.length; i++){
            hex = hex + pad0(Integer.toHexString(src[i]&0xff), 2) + " ";
        }

        return hex;
    }



    /**
     * Same digits as byteToHexNoCR with no separators: {0x0A, (byte)0xFF} gives "0aff".
     */
    public static String byteToHexNoCRSP(byte[] src){
        String hex = "";
        for(int i=0; i<src.length; i++){
            hex = hex + pad0(Integer.toHexString(src[i]&0xff), 2);
        }

        return hex;
    }



    public static String byteToHexNoCRSP(byte[] src, int srcPos, int length){
        String hex = "";
        for(int i=srcPos; i<srcPos + length; i++){ //srcPos부터 length만큼 처리
            hex = hex + pad0(Integer.toHexString(src[i]&0xff), 2);
        }

        return hex;
    }

    /**
     * 문자열 배열을 delim으로 이어서 byte[]로 리턴 , VLByteBuffer 사용
     */


    public static byte[] concat(String[] strings, byte delim)
    {
        // A null entry is appended as an empty string, and the delimiter goes between entries but
        // not after the last, so three entries get two delimiters.
        VLByteBuffer buffer = new VLByteBuffer();
        for (int i = 0; i < strings.length; i++)
        {
            String temp = (strings[i] == null) ? "" : strings[i];
            buffer.append(temp);
            if (i != strings.length - 1)
                buffer.append(delim);
        }
        return buffer.getByteArray();
    }


    /**
     * double -> byte[]
     */
    public static final byte[] doubleToByte(double d )
    {
        // The double's IEEE bit pattern is written as 8 big-endian bytes through setLong.
        byte[] dest = new byte[8];
        return setDouble( dest, 0, d );
    }


    /**
     * float -> byte[]
     */
    public static final byte[] floatToByte( float f )
    {
        byte[] dest = new byte[4];
        return setFloat( dest, 0, f );
    }


    /**
     * byte[]의 offset 위치의 byte를 읽음
     */
    public static final byte getByte( byte[] src, int offset )
    {
        return src[ offset ];
    }



    /**
     * byte[]의 offset~(offset + length - 1) 에서 length 만큼의 byte[]를 읽음
     */


    public static final byte[] getBytes( byte[] src, int offset, int length )
    {
        // Copies length bytes starting at offset; a range past the end of src throws
        // IndexOutOfBoundsException.
        byte[] dest = new byte[ length ];
        System.arraycopy( src, offset, dest, 0, length );

        return dest;
    }



    /*     * 문자열을 기본 charset의 byte[]로 변환     */


    public static byte[] getBytes(String data){
        byte[] result = null;
        // Encodes with the platform default charset, so the bytes can differ between machines.
        result = data.getBytes();
        return result;
    }


    /**
     * byte[] -> double
     */
    public static final double getdouble( byte[] src, int offset )
    {
        return Double.longBitsToDouble(getLong( src, offset ));
    }


    /**
     * byte[] -> float
     */
    public static final float getfloat( byte[] src, int offset )
    {
        return Float.intBitsToFloat(getInt( src, offset ));
    }


    /**
     * byte[] -> int
     */
    public static final int getInt( byte[] src, int offset )
    {
        // & 0xff stops sign extension: byte 0x80 is -128 and would otherwise fill the upper bits
        // with ones. For example, {0, 0, 1, 2} gives 258.
        return ( ( (int) src[ offset+0 ] & 0xff ) << 24 ) | ( ( (int) src[ offset+1 ] & 0xff ) << 16 )
                | ( ( (int) src[ offset+2 ] & 0xff ) << 8 ) | ( (int) src[ offset+3 ] & 0xff );
    }


    /**
     * byte[] -> long
     */
    public static final long getLong( byte[] src, int offset )
    {
        // The low word is masked with 0xffffffffL so that a negative low int, such as 0xFFFFFFFF
        // read as -1, does not overwrite the high 32 bits.
        return ( ( (long) getInt( src, offset ) << 32 ) | (long) ( getInt( src, offset+4 )
                & 0xffffffffL ) );
    }


    /**
     * byte[] -> short
     */
    public static final short getShort( byte[] src, int offset )
    {
        return (short) ( ( ( (int) src[ offset+0 ] & 0xff ) << 8 ) | ( (int) src[ offset+1 ] & 0xff ) );
    }
    
    
    public static int hexToInt(byte[] bytes){
        // Sums bytes[pos] times 128 to the power (len-1-pos), most significant digit first; {2,
        // 44} gives 2*128+44 = 300. Null returns 0, an empty array throws at bytes[0], and bytes
        // above 127 count as negative.
        int sum=0;
        int len = 0, pos = 0;
        if(bytes!=null){
            len = bytes.length;
            for(int i=len-1;i>0;i--){
                sum += (sqrt(byteSize, i))*bytes[pos];
                pos++;
            }    
            sum += bytes[pos];
        }
        
        return sum;
    }
    
    public static int hexToInt(byte[] bytes, int start, int len){
        int sum=0;
        // Reads len digits starting at start; even with len 0 or 1 it still reads bytes[start].
        int pos = start;
        if(bytes!=null){
            for(int i=len-1;i>0;i--){
                sum += (sqrt(byteSize, i))*bytes[pos];
                pos++;
            }    
            sum += bytes[pos];
        }
        
        return sum;
    }
    
    /**
     * Big-endian, using the unsigned shift >>>: 258 gives {0, 0, 1, 2}.
     */
    public static final byte[] intToByte( int i )
    {
        byte[] dest = new byte[4];

        dest[ 3 ] = (byte) (i & 0xff);
        dest[ 2 ] = (byte) ((i >>> 8) & 0xff);
        dest[ 1 ] = (byte) ((i >>> 16) & 0xff);
        dest[ 0 ] = (byte) ((i >>> 24) & 0xff);

        return dest;
    }

    public static String intToHex(int src){
        // Always "0x" followed by 8 hex digits; for example, 258 gives "0x00000102" and -1 gives
        // "0xffffffff".
        String hex = "0x";
        byte bSrc[] = intToByte(src);
        for(int i=0; i<bSrc.length; i++){
            hex = hex + pad0(Integer.toHexString(bSrc[i]&0xff), 2);
        }

        return hex;
    }

    public static byte[] intToHex(int num, int digit){
        byte[] b = new byte[digit];
        // Splits num into digit base-128 digits, most significant first: (300, 2) gives {2, 44}.
        // With (300, 1) the loop is skipped and 300 is cast to byte, which keeps only its low 8
        // bits.
        int[] intArr = makeFunction(num, digit, byteSize);
        for(int i=0;i<digit;i++){
            b[i] =(byte) intArr[i];
        }
        return b;
    }

    public static final boolean isEquals( byte[] first, byte[] second )
    {
        // Null on either side returns false; bytes are compared from the last to the first.
        if( first == null || second == null ) return false;
        if( first.length != second.length ) return false;

        for( int i = first.length; i-->0; )
            if( first[ i ] != second[ i ] ) return false;

        return true;
    }


    /**
     * Make an equals value.
     *
     * @param	bytes	byte[]
     * @param	text	String
     * @return	boolean
     */
    public static final boolean isEquals( byte[] bytes, String text )
    {
        if( bytes == null || text == null ) return false;

        int slen = text.length();
        if( bytes.length != slen ) return false;

        // Each byte is compared as a signed value against the char's unsigned code, so only
        // characters 0-127 can ever match.
        for( int i = slen; i-->0; )
            if( bytes[ i ] != text.charAt( i ) ) return false;

        return true;
    }

    /**
     * long -> byte[]
     */
    public static final byte[] longToByte( long l )
    {
        // Big-endian, so index 0 takes bits 56-63 and index 7 takes bits 0-7.
        byte[] dest = new byte[8];

        dest[ 7 ] = (byte) (l & 0xff);
        dest[ 6 ] = (byte) ((l >>> 8) & 0xff);
        dest[ 5 ] = (byte) ((l >>> 16) & 0xff);
        dest[ 4 ] = (byte) ((l >>> 24) & 0xff);
        dest[ 3 ] = (byte) ((l >>> 32) & 0xff);
        dest[ 2 ] = (byte) ((l >>> 40) & 0xff);
        dest[ 1 ] = (byte) ((l >>> 48) & 0xff);
        dest[ 0 ] = (byte) ((l >>> 56) & 0xff);

        return dest;
    }


    private static int[] makeFunction(int num, int digit, int base){
        int fun[] = new int[digit];
        int restNum=num;
        
        int pos=0;
        // Divides by base^i from the highest power down and keeps each quotient. For (300, 2,
        // 128): 300/128 = 2 with remainder 44, so the result is {2, 44}. With digit 0 the array is
        // empty and fun[0] throws.
        for(int i=digit-1;i>0;i--){
            int quotient = restNum/(sqrt(base,i));
            fun[pos++] = quotient;
            restNum = restNum - (quotient*(sqrt(base,i)));
        }
        fun[pos++] = restNum;
        
        return fun;
    }
    
    public static String pad0(String str, int size){
        // Left-pads with zeros up to size: ("a", 2) gives "0a". A str longer than size makes the
        // array size negative and throws NegativeArraySizeException.
        char[] zeros = new char[size - str.length()];
        for(int i=0; i<zeros.length; i++){
            zeros[i] = '0';
        }

        return new String(zeros) + str;
    }


    //Begin byte Set

    /**
     * byte -> byte[]의 offset 위치에 설정
     */
    public static final byte[] setByte( byte[] dest, int offset, byte b )
    {
        dest[ offset ] = b;
        return dest;
    }



    /**
     * byte[] -> byte[]의 offset~(src.length) 에 설정
     */
    public static final byte[] setBytes( byte[] dest, int offset, byte[] src )
    {
        // Copies all of src into dest starting at offset; dest must have room for src.length bytes
        // from there.
        System.arraycopy( src, 0, dest, offset, src.length );
        return dest;
    }


    /**
     * byte[] -> byte[]의 offset~(offset+length-1) 에 설정
     */
    public static final byte[] setBytes( byte[] dest, int offset, byte[] src, int len )
    {
        // Copies only the first len bytes of src.
        System.arraycopy( src, 0, dest, offset, len );
        return dest;
    }


    /**
     * @param	dest	byte array
     * @param	d		double
     * @return	byte array
     */
    public static final byte[] setDouble( byte[] dest, int offset, double d )
    {
        return setLong( dest, offset, Double.doubleToLongBits(d) );
    }


    /**
     * @param	dest	byte array
     * @param	f		float
     * @return	byte array
     */
    public static final byte[] setFloat( byte[] dest, int offset, float f )
    {
        return setInt( dest, offset, Float.floatToIntBits(f) );
    }


    /**
     * @param	dest	byte array
     * @param	i		int
     * @return	byte array
     */
    public static final byte[] setInt( byte[] dest, int offset, int i )
    {
        dest[ offset ]   = (byte) ((i >>> 24) & 0xff);
        dest[ offset+1 ] = (byte) ((i >>> 16) & 0xff);
        dest[ offset+2 ] = (byte) ((i >>> 8) & 0xff);
        dest[ offset+3 ] = (byte) (i & 0xff);

        return dest;
    }


    /**
     * @param	dest	byte array
     * @param	l		long
     * @return	byte array
     */
    public static final byte[] setLong( byte[] dest, int offset, long l )
    {
        // The high 32 bits go first, so the layout matches getLong.
        setInt( dest, offset, (int) (l >>> 32) );
        setInt( dest, offset+4, (int) (l & 0xffffffffL) );

        return dest;
    }


    /**
     * Set short-type.
     *
     * @param	dest	byte array
     * @param	s		short
     * @return	byte array
     */
    public static final byte[] setShort( byte[] dest, int offset, short s )
    {
        // Big-endian: 258 gives {0x01, 0x02} at offset and offset+1.
        dest[ offset ] 	 = (byte) ((s >>> 8) & 0xff);
        dest[ offset+1 ] = (byte) (s & 0xff);

        return dest;
    }


    /**
     * Change short-type to byte[].
     *
     * @param	s	short
     * @return	byte array
     */
    public static final byte[] shortToByte( short s )
    {
        byte[] dest = new byte[2];

        dest[ 1 ] = (byte) (s & 0xff);
        dest[ 0 ] = (byte) ((s >>> 8) & 0xff);

        return dest;
    }
    
  //제곱계산 함수 
    private static int sqrt(int num, int count){
        int sum = 0;
        // Returns num raised to count, for example (128, 2) = 16384. A count of 0 or less gives 0
        // instead of 1, which is why hexToInt and makeFunction handle the last digit outside their
        // loops.
        sum = count>=1? num:0;
        for(int i=1;i<count;i++){
            sum *= num; 
        }
        return sum;
    }
}
