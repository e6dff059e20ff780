/*
 * Sends one text request to a device over UDP and returns its reply. UDPsend encodes the message
 * as GB2312 and sends it from a fresh socket on a system-chosen port. It then hands that socket to
 * UDPreceive, which waits up to five seconds for a single datagram. Both methods return an empty
 * string when anything fails, so a caller cannot tell a timeout from an empty reply.
 */
package com.brarivio.smarthome.utils;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.channels.DatagramChannel;

public class UDPconnectUtils {



    public static String UDPsend(String msg) {

        DatagramSocket dSocket=null;
        DatagramPacket dPacket=null;
        String receiveStr="";
        byte[] data = new byte[0];
        try {
            // If the charset is unavailable, data stays the empty array and a zero-length datagram
            // is sent.
            data = msg.getBytes("gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        try {
            dSocket= DatagramChannel.open().socket();
            dSocket.setReuseAddress(true);
            // Binding with null lets the system pick the local address and a free port.
            dSocket.bind(null);
            // The device's address is a setting; by default the device on this machine.
            dPacket = new DatagramPacket(data, data.length,
                    InetAddress.getByName(System.getProperty("smarthome.device.host", "127.0.0.1")),
                    Integer.getInteger("smarthome.device.port", 25000));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            dSocket.send(dPacket);
            Log.i("udp", "send: "+msg);
            // The reply is read on the same socket, so the device must send it back to the port
            // the request left from.
            receiveStr=UDPreceive(dSocket);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed also when send fails
            if (dSocket != null) dSocket.close();
        }
        return receiveStr;
    }

    public static String UDPreceive(DatagramSocket dSocket) {
        String receiveStr="";
        // A datagram longer than 4096 bytes is cut off to fit this buffer.
        byte[] message = new byte[4096];
        try {
            DatagramPacket datagramPacket = new DatagramPacket(message, message.length);
            dSocket.setSoTimeout(5000);//UDP尝试接收时间（毫秒）
            dSocket.receive(datagramPacket);
            // Copies only the received bytes, for example 12 of the 4096. It then decodes them
            // with the platform default charset rather than GB2312.
            int lenght = datagramPacket.getLength();
            byte[] b= new byte[lenght];
            for(int i=0;i<lenght;i++)
            {
                b[i]=datagramPacket.getData()[i];
            }
            receiveStr=new String(b);
            Log.i("UDP", datagramPacket.getAddress().getHostAddress() + ":" + receiveStr);


            // Closes the socket here on success; the later close in UDPsend's finally block then
            // has no further effect.
            if(dSocket != null)
            {
                dSocket.close();
                dSocket=null;
                Log.i("udp", "UDPreceive: close");
            }

            return receiveStr;



        } catch (SocketException e) {
            e.printStackTrace();
            Log.i("UDP", "UDPreceive: "+e.toString());

        } catch (IOException e) {
            e.printStackTrace();
            Log.i("UDP", "UDPreceive: "+e.toString());
        }

        // Reached after a timeout or other I/O error; the socket is closed and an empty string is
        // returned.
        if(dSocket != null)
        {
            dSocket.close();
            Log.i("udp", "UDPreceive: close");
        }
        return "";
    }



}
