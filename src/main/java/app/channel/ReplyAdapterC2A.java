/*
 * Bridges a ResponseA result callback to a Flutter channel reply. On success it sends the given
 * list with the result first; on error it sends the wrapped error instead.
 */
package app.channel;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

public class ReplyAdapterC2A implements MessageApi.ResultCallback<MessageApi.ResponseA> {
    public final ArrayList replyList;
    public final BasicMessageChannel.Reply reply;
    public ReplyAdapterC2A(ArrayList replyList, BasicMessageChannel.Reply reply) {
        this.replyList = replyList;
        this.reply = reply;
    }

    @Override
    public void onError(Throwable error) {
        ArrayList<Object> errorList = MessageApi.wrapError(error);
        reply.reply(errorList);
    }

    @Override
    public void success(MessageApi.ResponseA result) {
        // Inserting at index 0 shifts existing entries right, so [x] goes out as [result, x].
        replyList.add(0, result);
        reply.reply(replyList);
    }
}
