package net.allerex.school.module.contact;

/**
 * The conversations tab of the contacts screen: RongIM's conversation list.
 */
public class ConversationListFragment extends io.rong.imkit.fragment.ConversationListFragment {
}
