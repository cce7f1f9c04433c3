/*
 * Integer codes identifying each business-specific custom attachment kind, passed to the
 * attachment base constructor.
 */
package braralix.plugin.education.module.custom;

/*
* 业务相关的自定义类型
*
* */
public interface CustomAttachmentType {

    int Guess  = 1;
    int Master_HomeWork = 4;
    int Master_Simple_Control = 100;
    int Student_Leave = 101;
    int Msg_Course = 7;//课程会话
    int Permission = 10;
}
