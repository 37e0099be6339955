package profile

 /**
  * Type 0 fetches the profile; any other value fetches the total quiz score.
  */
 suspend fun ProfileScoreCoroutine(
    repository: ProfileRepository,
    type: Int): Any? {

     return when (type) {
        //Network call to fetch profile data
        0 -> {
            repository.apiService.getProfile("https://learning.example:8081/lp-oauth/learner/user/profile")
        }
         //Network call to fetch score data
        else -> {
            repository.apiService.getTotalScore("https://learning.example:8081/lp-learner/activity/quiz/totalScore")
        }
    }


}
