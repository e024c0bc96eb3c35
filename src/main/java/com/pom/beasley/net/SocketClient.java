/*
 * Connects when constructed and performs one request-response round trip. exchange writes the
 * request bytes, reads a four-byte length header, then keeps reading until that many bytes, header
 * included, have arrived or the stream ends. The returned array holds the header followed by the
 * body. exchange shuts down and closes the socket in its finally block, so each instance serves a
 * single exchange.
 */
package com.pom.beasley.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * 网络连接服务
 * 
 */
public final class SocketClient {
	private ConfiguredSocket socket=null;
	
	/**
	 * Connects at construction time. If the host can't be resolved or the connect fails, the
	 * exception is dropped, socket stays null and exchange gives null.
	 */
	public SocketClient(String host, int port){
		try {
			socket = new ConfiguredSocket(host, port);
		} catch (UnknownHostException e) {
		} catch (IOException e) { 
        }
	}

	/** 
	 * 发送请求、执行、交换获取数据 
	 */  
    public final byte[] exchange(byte[] data) {  
    	byte[] result = null;
    	if (socket == null) {
    		return result;
    	}
        try {  
        	//发送报文
    		BufferedOutputStream socketOutputStream = new BufferedOutputStream(socket.getOutputStream(), 4096);
    		socketOutputStream.write(data);
    		socketOutputStream.flush();
    		 
    		//接收响应
    		BufferedInputStream  socketInputStream = new BufferedInputStream(socket.getInputStream(), 4096);

			byte[] byteArray = new byte[2048];  
			byte[] b = new byte[4];  

		    int socketInputStreamReadCount = socketInputStream.read(b); 
		  
		    // The header value counts the whole message including these four bytes, because the
		    // loop compares it with a buffer that already holds them. A value of 100 means 96 more
		    // bytes are read.
		    int messageSize = ByteUtils.bytesToInt(b);  
		    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();  
		    byteArrayOutputStream.write(b);  
		  
		    // Stops at end of stream or once the buffer reaches messageSize. A single 2048-byte
		    // chunk can carry it past that size.
		    while ( socketInputStreamReadCount > 0 && messageSize > byteArrayOutputStream.size()) {
		    	socketInputStreamReadCount = socketInputStream.read(byteArray);  
		    	if (socketInputStreamReadCount > 0) {
		    		byteArrayOutputStream.write(byteArray, 0, socketInputStreamReadCount); 
		    	}
		    }  
			byteArrayOutputStream.flush();  
			result = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {  
        	e.printStackTrace();
        	if (socket != null) {
        		try {
        			socket.close();
        		} catch (IOException e1) {
        			e1.printStackTrace();
        		}
        	}
        }finally{
            // Runs after success and failure alike, closing the connection whatever happened
            // during the exchange.
            try {
            	if (socket != null) {  
            		socket.shutdownInput();  
            		socket.shutdownOutput();  
            		socket.close(); 
        		} 
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        // Null when the connect failed or an IOException was thrown.
        return result;  
    } 
    
}
