/*
 * Bridges a callback that carries no value to a Flutter channel reply. On success it sends the
 * given list with null first; on error it sends the wrapped error.
 */
package app.channel;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public class ReplyAdapterC2Q implements MessageApi.VoidCallback {
    public final ArrayList replyList;
    public final BasicMessageChannel.Reply reply;
    public ReplyAdapterC2Q(ArrayList replyList, BasicMessageChannel.Reply reply) {
        this.replyList = replyList;
        this.reply = reply;
    }

    @Override
    public void onError(Throwable error) {
        ArrayList<Object> errorList = MessageApi.wrapError(error);
        reply.reply(errorList);
    }

    @Override
    public void successEmpty() {
        // An empty list goes out as [null], and a list holding [x] goes out as [null, x].
        replyList.add(0, null);
        reply.reply(replyList);
    }
}
