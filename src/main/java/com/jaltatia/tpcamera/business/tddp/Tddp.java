/*
 * Sends a UDP search request to cameras and collects their decoded replies as strings.
 * searchDevices wraps sendSearchRequest. On API 22 and later it first registers event listeners,
 * asks NetworkBinder to bind, and waits up to 3 s for the network-available listener to hand over
 * a Network. sendSearchRequest then binds its socket to that Network. sendSearchRequest builds a
 * 28-byte header plus content padded to 8-byte blocks, passes the content through DesTp, and sends
 * the packet once per round, reading replies until each round times out. The fields header,
 * lastReply and network carry state between these calls and the listeners.
 */
package com.jaltatia.tpcamera.business.tddp;

import android.app.Application;
import android.content.Context;
import android.net.Network;
import android.os.Build;

import com.jaltatia.jni.DesTp;
import com.jaltatia.tpcamera.config.DbTables;
import com.jaltatia.tpcamera.event.Event;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.event.EventListener;
import com.jaltatia.tpcamera.model.NetworkEvent;
import com.jaltatia.tpcamera.model.TddpReqHeaderbeen;
import com.jaltatia.tpcamera.utils.Base64Util;
import com.jaltatia.tpcamera.utils.NetworkBinder;
import com.jaltatia.tpcamera.utils.log.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class Tddp extends Application {
    private String tag = Tddp.class.getSimpleName();
    private Context context;
    public  String   searchPacket  = "TP-Link NC200 Search Packet";
    /**
     * Created anew by each sendSearchRequest. Only ReplyInfo is ever written: from byte 3 of the
     * latest reply, or set to 2 when a reply fails the header checks.
     */
    public  TddpReqHeaderbeen header;
    /**
     * Set by the network-available listener and used to bind the search socket; null until that
     * event has arrived at least once.
     */
    private Network  network;
    /**
     * Checked before the 3 s wait in searchDevices. It is set true on network-available and false
     * on network-lost.
     */
    private boolean  networkAvailable;
    /**
     * The whole 1024-byte receive buffer of the most recent accepted reply, header included and
     * not trimmed to the received length.
     */
    public  byte[]   lastReply;

    public Tddp(Context context) {
        this.context = context;
        network = null;
        networkAvailable = false;
    }

    /**
     * Throws NullPointerException if called before any sendSearchRequest, because header is only
     * created there.
     */
    public byte getReplyInfo() {
        return header.ReplyInfo;
    }


    public ArrayList<String> searchDevices(byte subType, byte type, String content, String ipAddress, int repeatCount, int timeoutCount, boolean keepReceiving) {
        ArrayList<String> result = new ArrayList<String>();
        result.clear();

        try {
            // Binding to a specific network happens only on API 22 and later; older versions skip
            // straight to the plain search below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                registerNetworkCallbacks();

                NetworkBinder binder = new NetworkBinder(context);
                binder.bind(context);

                try {
                    synchronized (this) {
                        // Waits once, for at most 3000 ms, on this object's monitor, which the
                        // network-available listener signals with notifyAll. After a timeout,
                        // network keeps its earlier value (null at first) and the search goes
                        // ahead anyway.
                        if (!networkAvailable) wait(3000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    binder.unbind(context);
                    unregisterNetworkCallbacks();
                    // When interrupted, the binding and listeners are released before searching,
                    // and this result is returned directly.
                    return sendSearchRequest(subType, type, content, ipAddress, repeatCount, timeoutCount, keepReceiving);
                }
            }
        } catch (Exception e) {
            // A failure while binding is only logged; the search below still runs.
            e.printStackTrace();
        }
        // Runs the same way whether or not a network arrived; an unset network just leaves the
        // socket unbound.
        result = sendSearchRequest(subType, type, content, ipAddress, repeatCount, timeoutCount, keepReceiving);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                NetworkBinder binder = new NetworkBinder(context);
                binder.unbind(context);
                unregisterNetworkCallbacks();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public ArrayList<String> sendSearchRequest(byte subType, byte type, String content, String ipAddress, int repeatCount, int timeoutCount, boolean keepReceiving) {
        ArrayList<String> result = new ArrayList<String>();
        result.clear();

        // Reset here so ReplyInfo from an earlier search cannot be read as this search's outcome.
        header = new TddpReqHeaderbeen();

        TddpReqHeaderbeen request = new TddpReqHeaderbeen();
        request.Ver = (byte) 2;
        request.Type = type;
        request.Code = (byte) 1;
        request.SubType = subType;
        request.PktID = 0;
        request.Digest = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        request.PktLength = 0;
        request.content = content;

        byte[] buffer = new byte[0];
        try {
            buffer = content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int cLen = buffer.length;
        // Pads to a multiple of 8. For example, 13 bytes gets 3 extra bytes for 16, while 16 bytes
        // gets a full 8 extra for 24. Empty content gets no padding and no payload.
        int extraLen = cLen != 0 ? 8 - (cLen % 8) : 0;
        int buffLen = cLen + extraLen;

        byte[] paddedContent = new byte[buffLen];

        if (cLen != 0) {
            for (int i = 0; i < buffLen; i++) {
                if (i < cLen)
                    paddedContent[i] = buffer[i];
                else
                    paddedContent[i] = 0;
            }

            try {
                request.content = new String(paddedContent, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                request.content = "";
            }
            // PktLength must be set before the header is serialized below, so the digest and the
            // sent header both carry the padded length.
            request.PktLength = paddedContent.length;

            // The digest input is the first 28 bytes of the serialized header followed by the
            // padded content.
            byte[] digestInput = new byte[28 + cLen + extraLen];
            for (int i = 0; i < 28 + cLen + extraLen; i++) {
                if (i < 28)
                    digestInput[i] = request.toByteArray()[i];
                else
                    digestInput[i] = paddedContent[i - 28];
            }
            // Non-empty content gets its digest from Base64Util.digest; empty content leaves the
            // digest to DesTp.md5_make_digest on the whole request.
            request.setDigest(Base64Util.digest(digestInput));
        } else
            DesTp.md5_make_digest(request);

        // Same length as the padded content, so for empty content it is zero-length and the packet
        // is the 28-byte header alone.
        byte[] encrypted = new byte[paddedContent.length];

        if (request.PktLength > 0) {
            // Mode 1 is used on the send side and mode 0 on the receive side. The output written
            // to encrypted is what follows the header in the packet.
            DesTp.Des_min_do(paddedContent, paddedContent.length,
                    encrypted, encrypted.length,
                    DbTables.DesKeyHolder.key,
                    1);
            try {
                request.content = new String(encrypted, "UTF-8");
                Logger.log(content);
            } catch (UnsupportedEncodingException e) {
                request.content = "";
            }
        }

        // With no ipAddress the request goes to the limited broadcast address; otherwise it goes
        // to that one host.
        String searchIp = "255.255.255.255";
        if (ipAddress != null)
            searchIp = ipAddress;

        // The header bytes are taken from toByteArray after the digest is set, so the sent header
        // includes it.
        byte[] sendBuf = new byte[28 + encrypted.length];
        for (int i = 0; i < 28 + encrypted.length; i++) {
            if (i < 28)
                sendBuf[i] = request.toByteArray()[i];
            else
                sendBuf[i] = encrypted[i - 28];
        }

        // The cameras listen on 1068; the setting tpcamera.search.port names another (a stand-in's).
        int port = Integer.getInteger("tpcamera.search.port", 1068);

        try {
            DatagramSocket socket = new DatagramSocket();

            InetAddress destAddr;
            try {
                destAddr = InetAddress.getByName(searchIp);

                // Binds only when searchDevices obtained a network. If binding fails, the socket
                // is closed and an empty list is returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && network != null) {
                    try {
                        network.bindSocket(socket);
                    } catch (Exception e) {
                        socket.close();
                        return result;
                    }
                }

                DatagramPacket packet = new DatagramPacket(sendBuf, sendBuf.length, destAddr, port);

                byte[] recvBuf;
                // Each round sends once and then reads replies; a send failure skips that round's
                // reads. A repeatCount of zero or less sends nothing and returns an empty list.
                for (int i = 0; i < repeatCount; i++) {
                    try {
                        socket.send(packet);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    try {
                        // With keepReceiving false, one reply is read per round. With it true,
                        // reading continues until a timeout or error, so several cameras can
                        // answer one broadcast.
                        do {
                            DatagramPacket recivePacket;
                            recvBuf = new byte[1024];
                            recivePacket = new DatagramPacket(recvBuf, recvBuf.length);
                            // timeoutCount is in milliseconds, and zero means no limit. A timeout
                            // throws out of the do-while into the catch below, which ends only
                            // this round.
                            socket.setSoTimeout(timeoutCount);
                            socket.receive(recivePacket);
                            byte[] recvData = recivePacket.getData();
                            // Recorded before the header checks, so ReplyInfo reflects even a
                            // reply that is then rejected.
                            header.ReplyInfo = recvData[3];
                            int payloadLen = 0;

                            // Byte 2 must be 2, byte 1 must equal the request type, and byte 10
                            // must equal subType. Any mismatch sets ReplyInfo to 2 and ends the
                            // whole search, returning the replies collected so far.
                            if ((byte) 2 != recvData[2] || type != recvData[1] || subType != recvData[10]) {
                                header.ReplyInfo = (byte) 2;
                                socket.close();
                                return result;
                            }
                            // Bytes 4 to 7 hold a big-endian length; for example, 00 00 01 10
                            // gives 272.
                            payloadLen = (recvData[7] & 0xff)
                                        + ((recvData[6] & 0xff) << 8)
                                        + ((recvData[5] & 0xff) << 16)
                                        + ((recvData[4] & 0xff) << 24);

                            // The length is negative only when byte 4 has its top bit set, which
                            // overflows the int; that also ends the whole search.
                            if (payloadLen < 0) { socket.close(); return result; }
                            // The payload must fit after the 28-byte header in the 1024-byte
                            // buffer, so at most 996 bytes. A longer one stops this round's reads,
                            // but later rounds still run.
                            if (payloadLen > recvData.length - 28) break;
                            byte[] payload = new byte[payloadLen];
                            for (int k = 0; k < payloadLen; k++) {
                                payload[k] = recvData[28 + k];
                            }
                            // The output buffer is 8 bytes larger than the input. out is the count
                            // Des_min_do returns, and it sets the decoded string's length.
                            byte[] decrypedBuf = new byte[payload.length + 8];
                            int out = DesTp.Des_min_do(payload, payload.length,
                                    decrypedBuf, decrypedBuf.length,
                                    DbTables.DesKeyHolder.key,
                                    0);

                            String receivedString = new String(decrypedBuf, 0, out, "UTF-8");
                            result.add(receivedString);
                            lastReply = recvData;
                        } while (keepReceiving);
                    } catch (Exception ex) {
                        // a receive timeout or a malformed reply ends this round
                    }
                }
                socket.close();
            } catch (UnknownHostException e) {
                socket.close();
                return result;
            }
        } catch (SocketException e) {
            // A socket that cannot be opened gives an empty list.
            return result;
        }

        return result;
    }

    public
    void registerNetworkCallbacks() {
        // All three listeners are keyed by the class's simple name, which is the key
        // unregisterNetworkCallbacks uses to remove them.
        EventCenter.getInstance().register("EVENT_NETWORK_AVAILABLE", Tddp.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                NetworkEvent e = (NetworkEvent) event.getArgs()[0];
                networkAvailable = true;
                synchronized (Tddp.this) {
                    // Stores the delivered network and wakes the thread waiting in searchDevices
                    // under the same lock.
                    network = e.network;
                    Tddp.this.notifyAll();
                }
                return false;
            }
        });
        EventCenter.getInstance().register("EVENT_NETWORK_LOSING", Tddp.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                // Reads the argument but changes no state.
                NetworkEvent e = (NetworkEvent) event.getArgs()[0];
                return false;
            }
        });
        EventCenter.getInstance().register("EVENT_NETWORK_LOST", Tddp.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                NetworkEvent e = (NetworkEvent) event.getArgs()[0];
                // Clears only the flag; network keeps its last value.
                networkAvailable = false;
                return false;
            }
        });

    }

    public
    void unregisterNetworkCallbacks() {
        EventCenter.getInstance().unregister("EVENT_NETWORK_AVAILABLE", Tddp.class.getSimpleName());
        EventCenter.getInstance().unregister("EVENT_NETWORK_LOSING", Tddp.class.getSimpleName());
        EventCenter.getInstance().unregister("EVENT_NETWORK_LOST", Tddp.class.getSimpleName());
    }
}
