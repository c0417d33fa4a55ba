package com.solvezo.solvezo.constants;

/**
 * Each nested class is a group of plain int codes, not a Java enum, so the compiler does not stop
 * a code from one group being passed where another is expected; the groups reuse the same small
 * numbers, e.g. 3 is Bottom-like in one group and Reply or Reject in others.
 */
public class YWPEnums
{
    /**
     * The class with all the server error identifiers to handle.
     */
    public static class SessionError
    {
        // Not logged
        public static final int NotValid = 11000;

        /**
         * Session error codes step by 100 inside the 11000 block.
         */
        public static final int UserNotExists = 11100;

        public static final int PermissionDenied = 11200;
    }



    /**
     * Club and group errors sit in the 12000 block, apart from the 11000 session block, so one int
     * identifies both the kind of error and the case.
     */
    public static class ClubGroupError
    {
        // unspecified error
        public static final int Unknown = 12000;

        // group/club does not exist
        public static final int NotFound = 12100;

        // invalid entry code
        public static final int InvalidCode = 12200;
    }

    /**
     * The class with all the club or group possible types to handle.
     */
    public static class ClubGroupType
    {
        /**
         * These equal NotificationEntities.Club and Group (0 and 1), but they are separate
         * constants; change both groups together if they must stay equal.
         */
        public static final int Club = 0;

        public static final int Group = 1;
    }


    /**
     * The class with all the club or group possible sub types to handle.
     */
    public static class ClubGroupSubtype
    {
        /**
         * Subtypes start at 1, so 0, the default of an unset int field, is no subtype.
         */
        public static final int Students = 1;

        public static final int GuidedClasses = 2;

        public static final int Business = 3;

        public static final int ComercialBrand = 4;

        public static final int Shop = 5;

        public static final int Leage = 6;

        public static final int Team = 7;

        public static final int Comunity = 8;

        public static final int FriendsGroup = 9;

        public static final int ClubWithFacilities = 10;

        public static final int ClubWithoutFacilities = 11;
    }

    /**
     * The class with all the club or group join status to handle.
     */
    public static class ClubGroupJoinStatus
    {
        /**
         * None is 0, the default int field value, so a status that was never set reads as None.
         */
        public static final int None = 0;

        public static final int Joined = 1;

        public static final int InvitationSent = 2;

        public static final int RequestSent = 3;
    }

    /**
     * The class with all the retrieve directions constants
     */
    public static class RetrieveDirection
    {
        /**
         * Only these two values are directions; any other int matches neither.
         */
        public static final int PreviousOnes = 0;

        public static final int NextOnes = 1;
    }

    /**
     * The class with all the activity join status constants.
     */
    public static class ActivityJoinStatus
    {
        /**
         * None is 0, so an unset join status reads as None.
         */
        public static final int None = 0;

        public static final int Joined = 1;

        public static final int InvitationPending = 2;

        public static final int InvitationRejected = 3;

        public static final int Booked = 4;

        public static final int Left = 5;
    }

    /**
     * The class with all the activity admin status constants.
     */
    public static class ActivityAdminStatus
    {
        /**
         * None is 0, so an unset admin status reads as None.
         */
        public static final int None = 0;

        public static final int User = 1;

        public static final int Admin = 2;
    }

    /**
     * The class with all the message info type constants.
     */
    public static class MessageInfoType
    {
        /**
         * Message is 0, so an unset info type reads as Message.
         */
        public static final int Message = 0;

        public static final int Event = 1;
    }

    /**
     * The class with all possible main types of notifications identifiers.
     */
    public static class NotificationMainType
    {
        public static final int Any = 0;

        public static final int Inbox = 1;

        public static final int Alert = 2;

        public static final int Message = 3;
    }

    /**
     * The class with all possible notification entity identifiers.
     */
    public static class NotificationEntities
    {
        public static final int Club = 0;

        public static final int Group = 1;

        public static final int Sport = 2;

        public static final int Player = 3;

        public static final int Activity = 4;
    }

    /**
     * The class with all possible client behaviors identifiers.
     */
    public static class NotificationPossibleActions
    {
        /**
         * Here a single value, AcceptOrReject (2), covers both choices, while NotificationActions
         * splits them into Accept (2) and Reject (3); so Reply is 3 here but 4 there, and values
         * must not be copied from one group to the other.
         */
        public static final int None = 0;

        public static final int Review = 1;

        public static final int AcceptOrReject = 2;

        public static final int Reply = 3;
    }

    /**
     * The class with all possible client behaviors identifiers.
     */
    public static class NotificationActions
    {
        /**
         * Reject (3) has the same value as NotificationPossibleActions.Reply, so the group a value
         * belongs to must be known before comparing.
         */
        public static final int None = 0;

        public static final int Review = 1;

        public static final int Accept = 2;

        public static final int Reject = 3;

        public static final int Reply = 4;
    }

    /**
     * The class with all possible notification type identifiers.
     */
    public static class NotificationType
    {
        /**
         * The unique generic notification identifier.
         */
        public static final int Generic = 0;

        /**
         * The notification when a another player wants to be friend with you.
         */
        public static final int FriendshipRequest = 1;

        /**
         * The notification when a another player accepts your request to be friend.
         */
        public static final int FriendshipAccepted = 2;

        /**
         * The notification when a player asks to join the club/group.
         */
        public static final int ClubGroupRequest = 3;

        /**
         * The notification when your invitation to the club/group was accepted.
         */
        public static final int ClubGroupAccepted = 4;

        /**
         * The notification when a new activity is created in the club/group.
         */
        public static final int ClubGroupActivityCreated = 5;

        /**
         * The notification when the activity is complete.
         */
        public static final int ActivityComplete = 6;

        /**
         * The notification when the activity is confirmed.
         */
        public static final int ActivityConfirmed = 7;

        /**
         * The notification when the activity is cancelled.
         */
        public static final int ActivityCancelled = 8;

        /**
         * The notification when a player has joined the activity.
         */
        public static final int ActivityPlayerJoined = 9;

        /**
         * The notification when a player has abandoned the activity.
         */
        public static final int ActivityPlayerAbandoned = 10;

        /**
         * The notification when a player has deleted the activity.
         */
        public static final int ActivityPlayerDeleted = 11;

        /**
         * The notification when the activity has empty places.
         */
        public static final int ActivityHasEmptyPlaces = 12;

        /**
         * The notification when the activity changes time and/or date and is in reconfirmation status.
         */
        public static final int ActivityTimeChanged = 13;

        /**
         * The notification when there is a new message in an activity conversation.
         */
        public static final int ActivityNewMessage = 14;

        /**
         * The notification when there is a new message in a group conversation.
         */
        public static final int GroupNewMessage = 15;

        /**
         * The notification when there is a new message in a club conversation.
         */
        public static final int ClubNewMessage = 16;

        /**
         * The notification when there is a new private message from a player.
         */
        public static final int PlayerNewMessage = 17;

        /**
         * The notification when you have been invited to a club or group.
         */
        public static final int ClubGroupInvitation = 18;

        /**
         * The notification when you have been invited to an activity.
         */
        public static final int ActivityInvitation = 19;

        /**
         * The notification when the activity has been booked.
         */
        public static final int ActivityBooked = 20;

        /**
         * The notification when the activity admin has been changed. This could happen also if you stop being the admin.
         */
        public static final int ActivityPlayerAdminChanged = 21;

        /**
         * The notification when the activity unconfirmed after changing a parameter without real players reconfirming.
         */
        public static final int ActivityUnconfirmed = 22;
    }

    /**
     * The class with all possible push notification identifiers.
     */
    public static class PushIdentifiers
    {
        /**
         * Numbered apart from NotificationType: ActivityInvitation is 1 here but 19 there, while
         * ActivityHasEmptyPlaces is 12 in both only by coincidence; map between the two groups by
         * name, never by value.
         */
        public static final int ActivityInvitation = 1;

        public static final int ActivityPlayerJoined = 2;

        public static final int ActivityPlayerAbandoned = 3;

        public static final int ActivityComplete = 4;

        public static final int ActivityConfirmed = 5;

        public static final int ActivityNewMessage = 6;

        public static final int ActivityCancelled = 7;

        /**
         * ActivityRemembering (8) and ActivityOneMissing (11) have no NotificationType constant of
         * the same name.
         */
        public static final int ActivityRemembering = 8;

        public static final int ActivityBooked = 9;

        public static final int ActivityPlayerDeleted = 10;

        public static final int ActivityOneMissing = 11;

        public static final int ActivityHasEmptyPlaces = 12;

        public static final int ActivityUnconfirmed = 13;

        public static final int ClubGroupInvitation = 14;

        public static final int ClubGroupRequestAccess = 15;

        public static final int FriendshipRequest = 16;

        public static final int FriendshipAccepted = 17;

        public static final int GroupNewMessage = 18;

        public static final int PlayerNewMessage = 19;
    }

    /**
     * Sent is 0, so an unset direction field reads as Sent.
     */
    public static class MessageSendDirection
    {
        public static final int Sent = 0;
        public static final int Received = 1;
    }
}
