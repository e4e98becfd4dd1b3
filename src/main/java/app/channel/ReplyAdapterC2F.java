/*
 * Bridges a callback carrying a list of strings to a Flutter channel reply. On success that list
 * becomes the first element of the given list; on error the wrapped error is sent.
 */
package app.channel;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapterC2F implements MessageApi.ResultCallback<List<String>> {
    public final ArrayList replyList;
    public final BasicMessageChannel.Reply reply;
    public ReplyAdapterC2F(ArrayList replyList, BasicMessageChannel.Reply reply) {
        this.replyList = replyList;
        this.reply = reply;
    }

    @Override
    public void onError(Throwable error) {
        ArrayList<Object> errorList = MessageApi.wrapError(error);
        reply.reply(errorList);
    }

    @Override
    public void success(List<String> result) {
        // The whole string list is inserted as one element, so [x] goes out as [[s1, s2], x].
        replyList.add(0, result);
        reply.reply(replyList);
    }
}
