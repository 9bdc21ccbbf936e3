/*
 * Sends a byte message over a TCP socket and collects the whole reply, and builds test messages
 * from field layouts filled with random characters. The host-and-port variant opens a connection,
 * delegates to the socket variant and closes the socket; either variant returns null when anything
 * fails. makeRandomNettyMessage fills its fields with toRandom and joins fixed-length fields in
 * list order.
 */
package com.talreza.kronos.business.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketUtil {
	static final Logger logger = LoggerFactory.getLogger(SocketUtil.class);

	/**
	 * Socket options are applied before the streams are opened, and the reply is read until the
	 * peer closes the stream or a read times out.
	 */
	public static byte[] sendBySocket(Socket socket, byte[] msg, int sendBuffer, int receiveBuffer, boolean keepAlive, int timeout, boolean tcpNoDelay) {
	    OutputStream os = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        byte[] totalBuf = null;

        try {
            double start = System.currentTimeMillis();

            socket.setSendBufferSize(sendBuffer);
            socket.setReceiveBufferSize(receiveBuffer);
            socket.setKeepAlive(keepAlive);
            socket.setSoTimeout(timeout);
            socket.setTcpNoDelay(tcpNoDelay);
            os = socket.getOutputStream();
            bos = new BufferedOutputStream(os);
            is = socket.getInputStream();
            bis = new BufferedInputStream(is);
            bos.write(msg);
            bos.flush();

            ArrayList<byte[]> listBuf = new ArrayList<byte[]>();

            byte[] b = new byte[receiveBuffer];
            int iRead = -1;
            int totalByte = 0;
            try {
                // Each read is copied into an array of exactly iRead bytes, so the chunks can
                // later be joined without trailing zeros; reads of 1024 and 300 bytes bring
                // totalByte to 1324.
                while ((iRead = bis.read(b)) != -1) {
                    byte[] readBytes = new byte[iRead];
                    System.arraycopy(b, 0, readBytes, 0, iRead);
                    listBuf.add(readBytes);
                    b =  new byte[receiveBuffer];
                    totalByte += iRead;
                }
            } catch (SocketTimeoutException e) {
                // A timeout after some data has arrived counts as the end of the reply; a timeout
                // with no data is rethrown to the outer catch, so null is returned.
                if (totalByte == 0) throw e;
            }

            // Closing these socket streams also closes the socket itself.
            bos.close();
            bis.close();

            bis = null;
            bos = null;

            os.close();
            is.close();

            is = null;
            os = null;

            double end = System.currentTimeMillis();

            totalBuf = new byte[totalByte];
            Iterator<byte[]> it = listBuf.iterator();

            // Chunks are laid out in arrival order, so in the example above the second chunk
            // starts at offset 1024 of the 1324-byte result.
            int pos = 0;
            while (it.hasNext()) {
                byte[] buf = it.next();
                System.arraycopy(buf, 0, totalBuf, pos, buf.length);
                pos += buf.length;
            }

            logger.debug("Elapsed Time = [" + (end - start) + "] msec :");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { if (bos != null) bos.close(); } catch (Exception e) {}
            try { if (bis != null) bis.close(); } catch (Exception e) {}
            try { if (is != null) is.close(); } catch (Exception e) {}
            try { if (os != null) os.close(); } catch (Exception e) {}
        }
        return totalBuf;
	}
    public static byte[] sendBySocket(String ip, int port, byte[] msg, int sendBuffer, int receiveBuffer, boolean keepAlive, int timeout, boolean tcpNoDelay) {
        Socket socket = null;
        byte[] totalBuf = null;

        try {
            // A refused connection or an unknown host is caught below, so null is returned just as
            // when the delegate fails.
            socket = new Socket(ip, port);
            totalBuf = sendBySocket(socket, msg, sendBuffer, receiveBuffer, keepAlive, timeout, tcpNoDelay);

            socket.close();
            socket = null;
        } catch (Exception e) {
            e.printStackTrace();
            totalBuf = null;
        } finally {
            try { if (socket != null) socket.close(); } catch (Exception e) {}
        }
        return totalBuf;
    }

    /**
     * Each list entry is a comma-separated name, type and length; an entry with fewer than three
     * fields or a non-numeric length throws out of the method.
     */
    public static byte[] makeRandomNettyMessage(List<String> list, String txName) throws Exception{
        List<ByteBuffer> datas = new ArrayList<ByteBuffer>();
        ByteBuffer byteBuffer;

        int totalLength = 0;

        for (String item : list) {
            String[] items = item.split(",");
            String type = items[1].trim();
            int length  = Integer.parseInt ( items[2].trim() );

            // The new buffer is zero-filled, so a type that matches none of the branches
            // contributes length zero bytes.
            byteBuffer = ByteBuffer.allocate( length );

            if(items[0].trim().equals("MSG_NAME")) {
                // The transaction name is right-aligned with spaces to the field length, so TX01
                // in a length-8 field becomes four spaces followed by TX01; only the first length
                // bytes are put.
                byteBuffer.put ( String.format("%1$" + length + "s", txName).getBytes(), 0, length );
            } else if(type.equalsIgnoreCase("String")) {
                byteBuffer.put(toRandom(length, 0).getBytes(), 0, length);
            } else if(type.equalsIgnoreCase("int")) {
                byteBuffer.put(toRandom(length, 0).getBytes(), 0, length);
            } else if(type.equalsIgnoreCase("long")) {
                byteBuffer.put(toRandom(length, 0).getBytes(), 0, length);
            } else if(type.equalsIgnoreCase("double")) {
                byteBuffer.put(toRandom(length, 0).getBytes(), 0, length);
            } else if(type.equalsIgnoreCase("bin")) {
                byteBuffer.put(toRandom(length, 0).getBytes(), 0, length);
            }

            datas.add(byteBuffer);
            totalLength += length;
        }

        byte[] totalBuf = new byte[totalLength];
        Iterator<ByteBuffer> it2 = datas.iterator();

        int pos = 0;
        while (it2.hasNext()) {
            // array() returns the full backing array of exactly length bytes, so fields sit back
            // to back; lengths 8 and 4 give a 12-byte message with the second field at offset 8.
            byte[] buf = it2.next().array();
            System.arraycopy(buf, 0, totalBuf, pos, buf.length);
            pos += buf.length;
        }

        return totalBuf;
    }

    /**
     * Builds length random characters, using digits when pos is 0 and uppercase letters when pos
     * is 1; any other pos, or a length of zero or less, yields an empty string.
     */
    public static String toRandom(int length, int pos) {
        String NUMBERS    = "0123456789";
        String ALPHABETS  = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < length; i++) {
            Random r = new Random();
            StringBuilder randomChar = new StringBuilder();

            switch(pos) {
                case 0:
                    randomChar.append(NUMBERS.charAt(r.nextInt(NUMBERS.length( ))));
                    break;
                case 1:
                    randomChar.append(ALPHABETS.charAt(r.nextInt(ALPHABETS.length( ))));
                    break;
            }

            result.append(randomChar.toString());
        }
        return result.toString();
    }

    public static String toRandom1(int len) {
        Random r = new Random();
        r.nextInt(len+1);

        return null;
    }
}
