package welrovo.vitor.meu_calendario_cp.dados;

/**
 * Settings of the backup to the server (BackupServidorSQL, tb_backup_servidor). The row has the
 * same columns as the local backup, so it is the LocalArmazenamento holder under the name its
 * callers use.
 */
public class Servidor extends LocalArmazenamento {
}
