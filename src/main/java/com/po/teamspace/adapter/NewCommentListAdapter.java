package com.po.teamspace.adapter;

/**
 * Only its CommentDeleted interface is needed (ChildRecyclerAdapter implements it); the comments
 * themselves are laid out by ChildRecyclerAdapter.
 */
public class NewCommentListAdapter {

    public interface CommentDeleted {
        void onCommentEdit(int position, String newComment);

        void onCommentDeleted(int position);
    }
}
