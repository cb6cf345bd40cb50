/*
 * Keeps the local user table and a few per-user tables in step through ORM Sessions, with
 * loginState 1 marking the active account and -1 an inactive one. A guest account, named by the
 * vister string resource and holding userId -1, stands in when no account is marked 1. The login,
 * logout and registration methods move the 1 mark between the guest and real accounts. Login first
 * clears every row marked 1 and then marks the chosen user. Purchase rows, per-user book rows and
 * chat history are stored and read by user id.
 */
package com.neusoft.neuchild.yuehui.data.datacontrol;

import android.content.Context;
import android.text.TextUtils;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.ChatModel;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.data.data.UserBook;
import com.neusoft.neuchild.yuehui.data.orm.Session;

import java.util.ArrayList;
import java.util.List;

public class UserDataControl {

    private final Context mContext;

    public UserDataControl(Context context) {
        this.mContext = context;
    }

    /**
     * Falls back to the first row with loginState -1 only while the active account is the guest
     * (userId -1). When there is no such row, the guest itself is returned.
     */
    public User getLoginUser(){
        User user = getLoggedinUser();
        if(user.getUserId() == -1){
            User temp = getTempUserInfo();
            if(temp != null) user = temp;
        }
        return user;
    }

    /**
     * On a table with no row marked 1, this saves a guest marked 1 and then calls getLoginUser
     * again, which loads that new row.
     */
    private User getLoggedinUser() {
        String selection = "loginState =? ";
        String[] selectionArgs = {"1"};
        Session session = new Session(mContext);
        User user = (User) session.prepareLoad(User.class).setSelection(selection, selectionArgs).loadFirst();
        if (user == null) {
            // no logged-in user yet: create and log in a guest account
            User guest = new User();
            guest.setName(mContext.getResources().getString(R.string.vister));
            guest.setLoginState(1);
            guest.setUserId(-1);
            session.prepareSave(guest).save();
            user = getLoginUser();
        }
        session.destroy();
        return user;
    }

    /**
     * Returns the first row marked -1, or null when there is none.
     */
    private User getTempUserInfo() {
        String selection = "loginState =? ";
        String[] selectionArgs = {"-1"};
        Session session = new Session(mContext);
        User user = (User) session.prepareLoad(User.class).setSelection(selection, selectionArgs).loadFirst();
        session.destroy();
        return user;
    }

    /**
     * Integer.valueOf throws NumberFormatException when no stored row matches and userId is not a
     * decimal integer.
     */
    public void logonUser(String userId, String userName, String userEmail, String snsName, int loginType, String password, String mobile) {
        String selection = "loginState =? ";
        String[] selectionArgs = {"1"};
        Session session = new Session(mContext);
        ArrayList<User> users = session.prepareLoad(User.class).setSelection(selection, selectionArgs).load();
        // Every currently active row is set to -1 first, so after the save below the matched or
        // new user is the row marked 1.
        for(int i=0;i<users.size();i++){
            users.get(i).setLoginState(-1);
            session.prepareSave(users.get(i)).save();
        }
        // An empty or null name means the match is by userId; otherwise it is by name alone, so
        // two accounts with the same name resolve to the first row found.
        if (TextUtils.isEmpty(userName)) {
            selection = "userId =? ";
            selectionArgs = new String[]{userId};
        } else {
            selection = "name =? ";
            selectionArgs = new String[]{userName};
        }
        User user = (User) session.prepareLoad(User.class).setSelection(selection, selectionArgs).loadFirst();
        if (user == null) {
            User newUser = new User();
            newUser.setUserId(Integer.valueOf(userId));
            newUser.setName(userName);
            newUser.setEmail(userEmail);
            newUser.setLoginState(1);
            newUser.setSnsName(snsName);
            newUser.setType(loginType);
            if (password != null) {
                newUser.setPassword(password);
            }
            if (mobile != null) {
                newUser.setMobile(mobile);
            }
            session.prepareSave(newUser).save();
        } else {
            // An existing row keeps its stored email, snsName and type; password and mobile change
            // only when the new values are non-null.
            if (password != null) {
                user.setPassword(password);
            }
            if (mobile != null) {
                user.setMobile(mobile);
            }
            user.setLoginState(1);
            session.prepareSave(user).save();
        }
    }

    /**
     * Follows the same flow as the string overload, but also copies real name, icon, gender and
     * age. On an existing row those four are overwritten even when the new values are null.
     */
    public void logonUser(User userInfo) {
        String selection = "loginState =? ";
        String[] selectionArgs = {"1"};
        Session session = new Session(mContext);
        ArrayList<User> users = session.prepareLoad(User.class).setSelection(selection, selectionArgs).load();
        for(int i=0;i<users.size();i++){
            users.get(i).setLoginState(-1);
            session.prepareSave(users.get(i)).save();
        }
        // The userId is turned into text by string concatenation, so userId 42 is matched as "42".
        if (TextUtils.isEmpty(userInfo.getName())) {
            selection = "userId =? ";
            selectionArgs = new String[]{userInfo.getUserId()+""};
        } else {
            selection = "name =? ";
            selectionArgs = new String[]{userInfo.getName()};
        }
        User user = (User) session.prepareLoad(User.class).setSelection(selection, selectionArgs).loadFirst();
        if (user == null) {
            User newUser = new User();
            newUser.setUserId(userInfo.getUserId());
            newUser.setName(userInfo.getName());
            newUser.setEmail(userInfo.getEmail());
            newUser.setLoginState(1);
            newUser.setSnsName(userInfo.getSnsName());
            newUser.setType(userInfo.getType());
            if (userInfo.getPassword() != null) {
                newUser.setPassword(userInfo.getPassword());
            }
            if (userInfo.getMobile() != null) {
                newUser.setMobile(userInfo.getMobile());
            }
            newUser.setUser_truename(userInfo.getUser_truename());
            newUser.setUser_ico(userInfo.getUser_ico());
            newUser.setUser_gender(userInfo.getUser_gender());
            newUser.setUser_ages(userInfo.getUser_ages());
            session.prepareSave(newUser).save();
        } else {
            if (userInfo.getPassword() != null) {
                user.setPassword(userInfo.getPassword());
            }
            if (userInfo.getMobile() != null) {
                user.setMobile(userInfo.getMobile());
            }
            user.setLoginState(1);
            user.setUser_truename(userInfo.getUser_truename());
            user.setUser_ico(userInfo.getUser_ico());
            user.setUser_gender(userInfo.getUser_gender());
            user.setUser_ages(userInfo.getUser_ages());
            session.prepareSave(user).save();
        }
    }

    /**
     * Only demotes rows and promotes no guest, so a following getLoginUser that finds no row
     * marked 1 creates a new guest.
     */
    public void logoutAllUser(){
        String selection = "loginState =? ";
        String[] selectionArgs = {"1"};
        Session session = new Session(mContext);
        ArrayList<User> users = session.prepareLoad(User.class).setSelection(selection, selectionArgs).load();
        for(int i=0;i<users.size();i++){
            users.get(i).setLoginState(-1);
            session.prepareSave(users.get(i)).save();
        }
    }

    /**
     * The same name selection is reused with the guest name to find and promote the guest account.
     * Nothing changes when no user has userName.
     */
    public void logoffUser(String userName) {
        Session session = new Session(mContext);
        String selection = "name =? ";
        String[] selectionArgs = {userName};
        User user = (User) session.prepareLoad(User.class).setSelection(selection, selectionArgs).loadFirst();
        if (user != null) {
            user.setLoginState(-1);
            session.prepareSave(user).save();
            User youke = (User) session.prepareLoad(User.class).setSelection(selection, new String[]{mContext.getResources().getString(R.string.vister)}).loadFirst();
            youke.setLoginState(1);
            session.prepareSave(youke).save();
        }
    }

    public User getUserWithName(String name){
        Session session = new Session(mContext);
        String selection = "name =? ";
        String[] selectionArgs = {name};
        User user = (User) session.prepareLoad(User.class).setSelection(selection, selectionArgs).loadFirst();
        return user;
    }

    /**
     * Saves both objects as given, demoting user and promoting tempUser, and returns tempUser as
     * the new active account.
     */
    public User logoffUser(User user,User tempUser) {
        Session session = new Session(mContext);
        user.setLoginState(-1);
        session.prepareSave(user).save();
        tempUser.setLoginState(1);
        session.prepareSave(tempUser).save();
        return tempUser;
    }

    /**
     * Picks the newest row with an empty name, ordered by _id descending, and returns it only when
     * its userId belongs to exactly one row. For example, if userId 5 also belongs to a named
     * account, null is returned.
     */
    public User getTempUser(){
        Session session = new Session(mContext);
        String selection = "name =? ";
        User tempUser= (User) session.prepareLoad(User.class).setSelection(selection, new String[]{""}).setOrder("_id desc").loadFirst();
        if(tempUser != null){
            selection = "userId =? ";
            List userList= session.prepareLoad(User.class).setSelection(selection, new String[]{String.valueOf(tempUser.getUserId())}).load();
            session.destroy();
            if(userList.size() == 1){
                return tempUser;
            }else{
                session.destroy();
                return null;
            }
        }else{
            session.destroy();
            return null;
        }
    }

    /**
     * Saves the new account marked 1 and then demotes the first guest row found. The userId must
     * parse as a decimal integer.
     */
    public void saveRegisterUser(String userId, String userName, String email, String snsName, int loginType) {
        Session session = new Session(mContext);
        User user = new User();
        user.setUserId(Integer.valueOf(userId));
        user.setName(userName);
        user.setEmail(email);
        user.setLoginState(1);
        user.setSnsName(snsName);
        user.setType(loginType);
        session.prepareSave(user).save();
        String selection = "name =? ";
        String[] selectionArgs = {mContext.getResources().getString(R.string.vister)};
        User youke = (User) session.prepareLoad(User.class).setSelection(selection, selectionArgs).loadFirst();
        if (youke != null) {
            youke.setLoginState(-1);
            session.prepareSave(youke).save();
        }
        session.destroy();
    }

    public void saveRegisterUser(User tmpUser) {
        saveRegisterUser(tmpUser,1);
    }

    /**
     * isLoggedIn becomes the new row's loginState, so passing -1 stores the account without making
     * it active. The one-argument overload passes 1.
     */
    public void saveRegisterUser(User tmpUser, int isLoggedIn) {
        Session session = new Session(mContext);
        User user = new User();
        user.setUserId(tmpUser.getUserId());
        user.setName(tmpUser.getName());
        user.setEmail(tmpUser.getEmail());
        user.setLoginState(isLoggedIn);
        user.setSnsName(tmpUser.getSnsName());
        user.setType(tmpUser.getType());
        user.setUser_truename(tmpUser.getUser_truename());
        user.setUser_ico(tmpUser.getUser_ico());
        user.setUser_gender(tmpUser.getUser_gender());
        user.setUser_ages(tmpUser.getUser_ages());
        String selection = "name =? ";
        String[] selectionArgs = {mContext.getResources().getString(R.string.vister)};
        ArrayList<User> youkeList = session.prepareLoad(
                User.class)
                .setSelection(selection, selectionArgs).load();
        // Every guest row is demoted to -1 and takes the registered userId before the new account
        // row is saved.
        for (int i=0;i<youkeList.size();i++) {
            if(youkeList.get(i) != null){
                youkeList.get(i).setLoginState(-1);
                youkeList.get(i).setUserId(tmpUser.getUserId());
                session.prepareSave(youkeList.get(i)).save();
            }
        }
        session.prepareSave(user).save();
        session.destroy();
    }

    public void saveUser(User user) {
        Session session = new Session(mContext);
        session.prepareSave(user).save();
        session.destroy();
    }

    /**
     * Reuses an existing row that matches both bookId and userId, or makes a new one. The row id
     * is then set to the book id, and isBuy 1 marks the purchase.
     */
    public void setBookBought(int userId, int bookId) {
        Session session = new Session(mContext);
        String selection = "bookId =?  and userId =? ";
        String[] selectionArgs = {String.valueOf(bookId), String.valueOf(userId)};
        UserBook userBook = (UserBook) session.prepareLoad(UserBook.class).setSelection(selection, selectionArgs).loadFirst();
        if (userBook == null) {
            userBook = new UserBook();
        }
        userBook.setId(bookId);
        userBook.setBookId(bookId);
        userBook.setUserId(userId);
        userBook.setIsBuy(1);
        session.prepareSave(userBook).save();
        session.destroy();
    }

    /**
     * Any isBuy above 0 counts as bought, and a missing row gives false.
     */
    public boolean isBoughtBook(int userId, int bookId) {
        boolean isBought = false;
        Session session = new Session(mContext);
        String selection = "bookId =?  and userId =? ";
        String[] selectionArgs = {String.valueOf(bookId), String.valueOf(userId)};
        UserBook userBook = (UserBook) session.prepareLoad(UserBook.class).setSelection(selection, selectionArgs).loadFirst();
        if (userBook != null && userBook.getIsBuy() > 0) isBought = true;
        session.destroy();
        return isBought;
    }

    /**
     * Returns null when no row matches this user and book.
     */
    public UserBook getUserBook(int userId, int bookId) {
        Session session = new Session(mContext);
        String selection = "userId =? and bookId =? ";
        String[] selectionArgs = {String.valueOf(userId), String.valueOf(bookId)};
        UserBook userBook = (UserBook) session.prepareLoad(UserBook.class).setSelection(selection, selectionArgs).loadFirst();
        return userBook;
    }

    /**
     * Returns every book row stored for the user, possibly an empty list.
     */
    public List<UserBook> getUserBookList(int userId) {
        Session session = new Session(mContext);
        String selection = "userId =? ";
        String[] selectionArgs = {String.valueOf(userId)};
        List<UserBook> userBook = session.prepareLoad(UserBook.class).setSelection(selection, selectionArgs).load();
        return userBook;
    }

    public void addChatData(ChatModel chatModel) {
        Session session = new Session(mContext);
        session.prepareSave(chatModel).save();
        session.destroy();
    }

    /**
     * The limit clause rides on the order string. With limit 10 and offset 20 the rows are ordered
     * by "_id desc LIMIT 10 OFFSET 20", which skips the 20 newest messages and takes the next 10.
     */
    public ArrayList<ChatModel> getChatData(int userid, int limit, int offset) {
        Session session = new Session(mContext);
        String selection = "userid =? ";
        String limits = String.format("LIMIT %d OFFSET %d", limit, offset);
        String[] selectionArgs = {String.valueOf(userid)};
        ArrayList<ChatModel> newestFirst = session.prepareLoad(ChatModel.class).setSelection(selection, selectionArgs).setOrder("_id desc " + limits).load();
        session.destroy();
        // loaded newest first; return them oldest first
        ArrayList<ChatModel> chatModels = new ArrayList<>();
        // Walks the loaded list backward, so loaded ids 30, 29, 28 are returned as 28, 29, 30.
        for (int i=newestFirst.size()-1;i>-1;i--){
            chatModels.add(newestFirst.get(i));
        }
        return chatModels;
    }

    /**
     * True only when the active account has a non-empty name and a non-empty password and its
     * loginState is not -1. The guest created here is given no password, so it counts as not
     * logged in.
     */
    public boolean isLoggedIn() {
        return getLoginUser().getName() != null && !"".equals(getLoginUser().getName()) && getLoginUser().getPassword() != null && !"".equals(getLoginUser().getPassword()) && getLoginUser().getLoginState() != -1;
    }

}
