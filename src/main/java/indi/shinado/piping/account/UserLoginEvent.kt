package indi.shinado.piping.account

/**
 * Posted when a user signed in (user) or out (null).
 */
class UserLoginEvent(val user: UserInfo?)
